/*
 * Signs a single car-life detail request, made of the standard parameters plus the method name and
 * the category's entid, and returns the API observable.
 */
package com.lanlatro.epark.parking.model;

import com.lanlatro.epark.parking.entity.ResCarLifeDetailtInfo;
import com.lanlatro.epark.publics.base.BaseService;
import com.lanlatro.epark.publics.request.RequestParams;

import java.util.TreeMap;

import rx.Observable;

/**
 * Shops of one car-life category.
 */
public class LifeDetailService extends BaseService {

    /**
     * entid picks the category whose shops come back.
     */
    public Observable<ResCarLifeDetailtInfo> getLifeDetail(String entid) {
        TreeMap<String, String> params = RequestParams.buildStdParams();
        params.put(RequestParams.METHOD_KEY, "queryCarLifeDetail");
        params.put("entid", entid);
        return apiService.fetchCarLifeDetail(RequestParams.signParams(params));
    }
}
