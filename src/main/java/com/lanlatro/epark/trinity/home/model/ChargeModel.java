package com.lanlatro.epark.trinity.home.model;

import com.lanlatro.epark.http.mode.trinity.ChargingOrderInfo;
import com.lanlatro.epark.publics.base.BaseService;
import com.lanlatro.epark.publics.request.RequestParams;
import com.lanlatro.epark.trinity.entity.ResChargePileInfo;

import java.util.TreeMap;

import rx.Observable;

/**
 * Requests of emergency charging: a pile by its number, starting and stopping a charge, and the
 * charging order.
 */
public class ChargeModel extends BaseService {

    /**
     * Trinity parameters plus the method and one optional entry. A null value leaves the key out
     * entirely, which queryChargingOrder relies on to ask for the running charge.
     */
    private static TreeMap<String, String> params(String method, String key, String value) {
        TreeMap<String, String> map = RequestParams.buildTrinityParams();
        map.put(RequestParams.METHOD_KEY, method);
        if (value != null) {
            map.put(key, value);
        }
        // Signed only once the map is complete.
        return RequestParams.signParams(map);
    }

    /**
     * The pile with the number on it, as typed or scanned.
     */
    public Observable<ResChargePileInfo> queryChargePile(String code) {
        return apiService.fetchChargePile(params("queryChargePile", "chacode", code));
    }

    /**
     * Starts charging on the pile (ResChargePileInfo.chargeid); answers the new order.
     */
    public Observable<ChargingOrderInfo> startCharge(String chargeId) {
        return apiService.fetchChargingOrder(params("startCharge", "chargeid", chargeId));
    }

    /**
     * The order as it stands; without an order id, the user's running charge.
     */
    public Observable<ChargingOrderInfo> queryChargingOrder(String orderId) {
        return apiService.fetchChargingOrder(params("queryChargingOrder", "orderid", orderId));
    }

    /**
     * Answers a ChargingOrderInfo, the same type as starting and querying.
     */
    public Observable<ChargingOrderInfo> stopCharge(String orderId) {
        return apiService.fetchChargingOrder(params("stopCharge", "orderid", orderId));
    }
}
