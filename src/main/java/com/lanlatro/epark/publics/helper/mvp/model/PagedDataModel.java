package com.lanlatro.epark.publics.helper.mvp.model;

import com.lanlatro.epark.publics.base.BaseService;
import com.lanlatro.epark.publics.bean.PtrParamInfo;
import com.lanlatro.epark.publics.bean.ResBaseList;

import rx.Observable;

/**
 * Page source for paged lists; the result type is chosen at the call site.
 */
public abstract class PagedDataModel extends BaseService {

    public abstract <T1 extends ResBaseList> Observable<T1> fetchPage(PtrParamInfo page, String userId, String orderId);
}
