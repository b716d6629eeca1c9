/*
 * Asks for one page of news through the base class's pageParams with method queryNews, sends it to
 * the fetchConsumeList endpoint, and casts the result to the caller's list type.
 */
package com.lanlatro.epark.trinity.home.model;

import com.lanlatro.epark.publics.bean.PtrParamInfo;
import com.lanlatro.epark.publics.bean.ResBaseList;
import com.lanlatro.epark.publics.helper.mvp.model.PagedDataModel;

import rx.Observable;

/**
 * Page of the news and articles.
 */
public class NewsModel extends PagedDataModel {

    @Override
    @SuppressWarnings("unchecked")
    public <T1 extends ResBaseList> Observable<T1> fetchPage(PtrParamInfo page, String userId, String orderId) {
        return (Observable) apiService.fetchConsumeList(pageParams(page, "queryNews"));
    }
}
