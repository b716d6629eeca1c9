/*
 * Pages wallet recharges through the base's pageParams helper, which builds the signed map from
 * the page and the method name.
 */
package com.lanlatro.epark.parking.model;

import com.lanlatro.epark.publics.bean.PtrParamInfo;
import com.lanlatro.epark.publics.bean.ResBaseList;
import com.lanlatro.epark.publics.helper.mvp.model.PagedDataModel;

import rx.Observable;

/**
 * Page of the user's wallet recharges.
 */
public class RechargeRecordModel extends PagedDataModel {

    @Override
    @SuppressWarnings("unchecked")
    public <T1 extends ResBaseList> Observable<T1> fetchPage(PtrParamInfo page, String userId, String orderId) {
        // The raw cast returns the answer as the list type T1 the caller asks for.
        return (Observable) apiService.fetchRechargeRecord(pageParams(page, "queryRechargeRecords"));
    }
}
