package com.lanlatro.epark.mine.model;

import com.lanlatro.epark.mine.entity.ResAutoPay;
import com.lanlatro.epark.publics.base.BaseService;
import com.lanlatro.epark.publics.request.RequestParams;

import java.util.TreeMap;

import rx.Observable;

/**
 * Automatic payment switch.
 */
public class AutoPayModel extends BaseService {

    /**
     * @param state 1 on, 2 off; the answer carries the state now stored
     */
    public Observable<ResAutoPay> changeAutoPay(int state) {
        // The standard fields come first, then the method and the switch value, and the finished
        // map is signed.
        TreeMap<String, String> params = RequestParams.buildStdParams();
        params.put(RequestParams.METHOD_KEY, "setAutoPay");
        // Sent as given. Callers keep to 1 or 2.
        params.put("isautopay", String.valueOf(state));
        return apiService.fetchAutoPay(RequestParams.signParams(params));
    }
}
