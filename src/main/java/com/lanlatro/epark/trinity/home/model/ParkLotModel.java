package com.lanlatro.epark.trinity.home.model;

import com.synedex.ecarnetwork.bean.ResBase;
import com.lanlatro.epark.http.mode.trinity.NearInfoData;
import com.lanlatro.epark.http.mode.trinity.ParkingLotOrderInfoModel;
import com.lanlatro.epark.mine.entity.ResAutoPay;
import com.lanlatro.epark.publics.base.BaseService;
import com.lanlatro.epark.publics.request.RequestParams;
import com.lanlatro.epark.trinity.entity.ResParkLotPayInfo;

import java.util.TreeMap;

import rx.Observable;

/**
 * Requests of the parking-lot screen: nearby lots, the user's lot orders, order lock, auto-pay
 * and the pay info of an order.
 */
public class ParkLotModel extends BaseService {

    /**
     * This model's base parameters are the Trinity set, the same set ChargeModel builds.
     */
    @Override
    protected TreeMap<String, String> commonParams() {
        return RequestParams.buildTrinityParams();
    }

    /**
     * Parks of a kind (NearInfo.ALL, ROAD_PARK, PARKING_LOT, CHARGE_PARK) nearest to the given
     * position, optionally filtered by a name or address keyword; page starts at 1.
     */
    public Observable<NearInfoData> queryNearParks(int type, String keyword, String lat, String lng,
                                                   int page, int pageSize) {
        // type is sent as the numeric systype, and page counts from 1.
        TreeMap<String, String> map = params("queryNearParks");
        map.put("systype", String.valueOf(type));
        // The keyword is sent as given; the presenter passes "" when there is no search.
        map.put("keyword", keyword);
        map.put("lat", lat);
        map.put("lng", lng);
        map.put("page", String.valueOf(page));
        map.put("pagesize", String.valueOf(pageSize));
        // Every parameter is put before the map is signed.
        return apiService.fetchNearInfoData(RequestParams.signParams(map));
    }

    /**
     * The user's unfinished parking-lot orders.
     */
    public Observable<ParkingLotOrderInfoModel> queryParkLotOrders() {
        return apiService.fetchParkingLotOrder(RequestParams.signParams(params("queryParkLotOrders")));
    }

    /**
     * Locks ("1") or unlocks ("2") an order's car in the lot.
     */
    public Observable<ResBase> lockOrder(String orderId, String lock) {
        // lock is passed through unchanged; the presenter sends only "1" or "2".
        TreeMap<String, String> map = params("lockOrder");
        map.put("orderid", orderId);
        map.put("lock", lock);
        return apiService.fetchBase(RequestParams.signParams(map));
    }

    /**
     * @param state 1 on, 2 off
     */
    public Observable<ResAutoPay> changeAutoPay(int state) {
        // Sent as "isautopay"; the presenter builds its fallback from the same 1/2 values.
        TreeMap<String, String> map = params("setAutoPay");
        map.put("isautopay", String.valueOf(state));
        return apiService.fetchAutoPay(RequestParams.signParams(map));
    }

    /**
     * What a lot order costs now, to be paid on the pay screen.
     */
    public Observable<ResParkLotPayInfo> queryParkLotPay(String orderId) {
        TreeMap<String, String> map = params("queryParkLotPay");
        map.put("orderid", orderId);
        return apiService.fetchParkLotPay(RequestParams.signParams(map));
    }
}
