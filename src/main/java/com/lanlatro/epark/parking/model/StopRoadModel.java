/*
 * Fetches one page of stop records through the "queryStopRecords" method, with systype "1" where
 * the parking-lot model sends "2". The service's record-page observable is returned under whatever
 * list type the paged-data caller names.
 */
package com.lanlatro.epark.parking.model;

import com.lanlatro.epark.publics.bean.PtrParamInfo;
import com.lanlatro.epark.publics.bean.ResBaseList;
import com.lanlatro.epark.publics.helper.mvp.model.PagedDataModel;
import com.lanlatro.epark.publics.request.RequestParams;

import java.util.TreeMap;

import rx.Observable;

/**
 * Page of the user's road-parking records.
 */
public class StopRoadModel extends PagedDataModel {

    @Override
    @SuppressWarnings("unchecked")
    public <T1 extends ResBaseList> Observable<T1> fetchPage(PtrParamInfo page, String userId, String orderId) {
        TreeMap<String, String> params = RequestParams.buildStdParams();
        params.put(RequestParams.METHOD_KEY, "queryStopRecords");
        // Page index and size come from the caller's paging state and are sent as decimal strings.
        params.put("page", String.valueOf(page.pageIndex));
        params.put("pagesize", String.valueOf(page.pageSize));
        params.put("orderid", orderId);
        params.put("systype", "1");
        // The raw cast is unchecked: T1 is whatever the caller names, while the emitted object is
        // the record page the service returns.
        return (Observable) apiService.fetchStopRecordPage(RequestParams.signParams(params));
    }
}
