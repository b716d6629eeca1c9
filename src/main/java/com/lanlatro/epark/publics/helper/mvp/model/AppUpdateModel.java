/*
 * Builds the checkForUpdate request on top of the timestamped standard params, signs it, and
 * returns apiService's update observable for the caller to subscribe to.
 */
package com.lanlatro.epark.publics.helper.mvp.model;

import com.lanlatro.epark.http.mode.ResAppUpdate;
import com.lanlatro.epark.publics.base.BaseService;
import com.lanlatro.epark.publics.request.RequestParams;

import java.util.TreeMap;

import rx.Observable;

public class AppUpdateModel extends BaseService {

    public Observable<ResAppUpdate> checkUpdate() {

        String appCode = String.valueOf(2);
        TreeMap<String, String> params = RequestParams.buildStdParamsWithTs();
        params.put("method", "checkForUpdate");
        params.put("appcode", appCode);
        params.put("versionCode", "1.0.1");
        params.put("appname", "roadapp");
        // Signing comes after all four fields are put, so the map given to signParams is complete.
        // The map it returns, not params, is what gets sent.
        TreeMap<String, String> map = RequestParams.signParams(params);
        return apiService.fetchAppUpdate(map);
    }

}
