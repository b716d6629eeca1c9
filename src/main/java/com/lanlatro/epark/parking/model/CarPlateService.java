/*
 * Two signed requests on the user's plates, each built from the standard parameters plus a method
 * name: list the bound plates, or unbind one by its number.
 */
package com.lanlatro.epark.parking.model;

import com.synedex.ecarnetwork.bean.ResBase;
import com.lanlatro.epark.http.mode.ResCarPlateList;
import com.lanlatro.epark.publics.base.BaseService;
import com.lanlatro.epark.publics.request.RequestParams;

import java.util.TreeMap;

import rx.Observable;

/**
 * The user's bound plates.
 */
public class CarPlateService extends BaseService {

    public Observable<ResCarPlateList> getPlateList() {
        TreeMap<String, String> params = RequestParams.buildStdParams();
        params.put(RequestParams.METHOD_KEY, "queryPlates");
        return apiService.fetchCarPlateList(RequestParams.signParams(params));
    }

    /**
     * The answer is a bare ResBase and holds no updated plate list.
     */
    public Observable<ResBase> deletePlate(String plate) {
        TreeMap<String, String> params = RequestParams.buildStdParams();
        params.put(RequestParams.METHOD_KEY, "unbindPlate");
        params.put("carnumber", plate);
        return apiService.fetchBase(RequestParams.signParams(params));
    }
}
