/*
 * An abstract base for models that fetch a paged list. Subclasses implement fetchPage for one
 * page, and pageParams builds the signed request for that page from BaseService's params for a
 * method.
 */
package com.lanlatro.epark.publics.helper.mvp.model;

import com.lanlatro.epark.publics.base.BaseService;
import com.lanlatro.epark.publics.bean.PtrParamInfo;
import com.lanlatro.epark.publics.bean.ResBaseList;
import com.lanlatro.epark.publics.request.RequestParams;

import java.util.TreeMap;

import rx.Observable;

public abstract class PagedDataModel extends BaseService {

    public abstract <T1 extends ResBaseList> Observable<T1> fetchPage(PtrParamInfo page, String userId, String orderId);

    /**
     * The signed query of one page of the list that method answers.
     */
    protected TreeMap<String, String> pageParams(PtrParamInfo page, String method) {
        // Example: pageIndex 2 and pageSize 20 add page="2" and pagesize="20" before signing.
        TreeMap<String, String> params = params(method);
        params.put("page", String.valueOf(page.pageIndex));
        params.put("pagesize", String.valueOf(page.pageSize));
        return RequestParams.signParams(params);
    }
}
