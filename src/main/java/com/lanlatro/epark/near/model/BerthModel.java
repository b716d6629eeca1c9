/*
 * Builds signed requests for one parking lot's detail and for its discounts, and returns each as
 * an Observable for the caller to subscribe to. Both methods start from the standard parameter
 * map, add the method name and the lot id, and then sign the whole map before making the call.
 */
package com.lanlatro.epark.near.model;

import com.lanlatro.epark.http.entity.ParkInfoModel;
import com.lanlatro.epark.http.entity.RoadDataModel;
import com.lanlatro.epark.publics.base.BaseService;
import com.lanlatro.epark.publics.request.RequestParams;

import java.util.TreeMap;

import rx.Observable;

/**
 * Parking-lot detail: spaces, prices, picture, and the discounts offered there.
 */
public class BerthModel extends BaseService {

    public Observable<ParkInfoModel> queryParkInfo(String id) {
        TreeMap<String, String> params = RequestParams.buildStdParams();
        params.put(RequestParams.METHOD_KEY, "queryParkInfo");
        params.put("id", id);
        return apiService.fetchParkInfo(RequestParams.signParams(params));
    }

    public Observable<RoadDataModel> queryDiscounts(String id) {
        TreeMap<String, String> params = RequestParams.buildStdParams();
        params.put(RequestParams.METHOD_KEY, "queryDiscounts");
        params.put("id", id);
        return apiService.fetchRoadData(RequestParams.signParams(params));
    }
}
