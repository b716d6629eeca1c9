/*
 * Signs a car-life category request carrying only the standard fields and the method name, and
 * returns the API observable.
 */
package com.lanlatro.epark.parking.model;

import com.lanlatro.epark.parking.entity.ResCarLifeListInfo;
import com.lanlatro.epark.publics.base.BaseService;
import com.lanlatro.epark.publics.request.RequestParams;

import java.util.TreeMap;

import rx.Observable;

/**
 * Car-life service categories.
 */
public class LifeListService extends BaseService {

    public Observable<ResCarLifeListInfo> getLifeList() {
        TreeMap<String, String> params = RequestParams.buildStdParams();
        params.put(RequestParams.METHOD_KEY, "queryCarLifeList");
        return apiService.fetchCarLifeList(RequestParams.signParams(params));
    }
}
