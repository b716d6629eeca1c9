package com.lanlatro.epark.publics.base;

import com.lanlatro.epark.publics.contract.ApiContract;
import com.lanlatro.epark.publics.config.UrlConfig;
import com.lanlatro.epark.publics.api.ParkApi;

public abstract class BaseService implements ApiContract {

    protected static ParkApi apiService;

    public BaseService() {
        if (apiService == null) {
            apiService = com.synedex.ecarnetwork.http.client.ApiClient.getInstance().createService(ParkApi.class, UrlConfig.stdUrl);
        }
    }

}
