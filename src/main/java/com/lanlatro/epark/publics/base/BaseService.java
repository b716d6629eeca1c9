package com.lanlatro.epark.publics.base;

import com.lanlatro.epark.publics.contract.ApiContract;
import com.lanlatro.epark.publics.config.UrlConfig;
import com.lanlatro.epark.publics.api.ParkApi;
import com.lanlatro.epark.publics.request.RequestParams;

import java.util.TreeMap;

public abstract class BaseService implements ApiContract {

    protected static ParkApi apiService;

    public BaseService() {
        // The client service is static. The first service constructed creates it against
        // UrlConfig.stdUrl, and every later subclass shares that one instance.
        if (apiService == null) {
            apiService = com.synedex.ecarnetwork.http.client.ApiClient.getInstance().createService(ParkApi.class, UrlConfig.stdUrl);
        }
    }

    /**
     * The common parameters with the request's method; its own fields go in before it is signed.
     */
    protected TreeMap<String, String> params(String method) {
        TreeMap<String, String> map = commonParams();
        map.put(RequestParams.METHOD_KEY, method);
        return map;
    }

    /**
     * The std parameters; a service of the trinity screens answers the trinity ones.
     */
    protected TreeMap<String, String> commonParams() {
        return RequestParams.buildStdParams();
    }

}
