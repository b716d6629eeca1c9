/*
 * Builds a signed "queryScanOrder" request for one order id and returns the service's observable
 * of that order's detail, which does nothing until a presenter subscribes to it.
 */
package com.lanlatro.epark.parking.model;

import com.lanlatro.epark.parking.entity.ScanDetailEntity;
import com.lanlatro.epark.publics.base.BaseService;
import com.lanlatro.epark.publics.request.RequestParams;

import java.util.TreeMap;

import rx.Observable;

/**
 * The order a scanned code or the pay-for-another list names.
 */
public class ScanDetailModel extends BaseService {

    public Observable<ScanDetailEntity> reqScanDetail(String orderId) {
        TreeMap<String, String> params = RequestParams.buildStdParams();
        params.put(RequestParams.METHOD_KEY, "queryScanOrder");
        params.put("orderid", orderId);
        // All parameters are put before signing, because a put made after this call returns would
        // not reach signParams.
        return apiService.fetchScanDetail(RequestParams.signParams(params));
    }
}
