/*
 * Pages the stays the user paid in the app: each call signs the standard parameters with the
 * method name, the page index and size, and the order id, and returns the API observable.
 */
package com.lanlatro.epark.parking.model;

import com.lanlatro.epark.publics.bean.PtrParamInfo;
import com.lanlatro.epark.publics.bean.ResBaseList;
import com.lanlatro.epark.publics.helper.mvp.model.PagedDataModel;
import com.lanlatro.epark.publics.request.RequestParams;

import java.util.TreeMap;

import rx.Observable;

/**
 * Page of the stays the user paid by self-service in the app.
 */
public class ContributeRecordModel extends PagedDataModel {

    @Override
    @SuppressWarnings("unchecked")
    public <T1 extends ResBaseList> Observable<T1> fetchPage(PtrParamInfo page, String userId, String orderId) {
        TreeMap<String, String> params = RequestParams.buildStdParams();
        params.put(RequestParams.METHOD_KEY, "queryContributeRecords");
        params.put("page", String.valueOf(page.pageIndex));
        params.put("pagesize", String.valueOf(page.pageSize));
        params.put("orderid", orderId);
        // The raw cast hands the answer back as whatever list type T1 the caller asks for.
        return (Observable) apiService.fetchContributeRecords(RequestParams.signParams(params));
    }
}
