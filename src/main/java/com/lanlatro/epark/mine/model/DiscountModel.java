/*
 * Requests one page of the user's parking discounts. pageParams builds the request with the method
 * name queryUserDiscounts, and userId and orderId are not used.
 */
package com.lanlatro.epark.mine.model;

import com.lanlatro.epark.publics.bean.PtrParamInfo;
import com.lanlatro.epark.publics.bean.ResBaseList;
import com.lanlatro.epark.publics.helper.mvp.model.PagedDataModel;

import rx.Observable;

/**
 * Page of the user's parking discounts.
 */
public class DiscountModel extends PagedDataModel {

    @Override
    @SuppressWarnings("unchecked")
    public <T1 extends ResBaseList> Observable<T1> fetchPage(PtrParamInfo page, String userId, String orderId) {
        // The raw cast lets the fetchDiscount stream pass as the caller's T1.
        return (Observable) apiService.fetchDiscount(pageParams(page, "queryUserDiscounts"));
    }
}
