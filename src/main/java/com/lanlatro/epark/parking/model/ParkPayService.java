package com.lanlatro.epark.parking.model;

import com.lanlatro.epark.http.mode.ResPark;
import com.lanlatro.epark.http.mode.ResParkPrice;
import com.lanlatro.epark.publics.base.BaseService;
import com.lanlatro.epark.publics.request.RequestParams;

import java.util.TreeMap;

import rx.Observable;

/**
 * Berth lookup and price quote for the road-parking pay screens.
 */
public class ParkPayService extends BaseService {

    /**
     * Berth info: section, operator, allowed pay methods and vehicle types, and whether it can be
     * parked on.
     */
    public Observable<ResPark> getPark(String berthCode) {
        TreeMap<String, String> params = RequestParams.buildStdParams();
        params.put(RequestParams.METHOD_KEY, "queryBerth");
        params.put("berthcode", berthCode);
        return apiService.fetchPark(RequestParams.signParams(params));
    }

    /**
     * Price of parking (or, with an order id, of renewing) for the given minutes.
     */
    public Observable<ResParkPrice> getParkPrice(String berthCode, int minutes, String orderId,
                                                 String vehicleType, String comId) {
        TreeMap<String, String> params = RequestParams.buildStdParams();
        params.put(RequestParams.METHOD_KEY, "queryPrice");
        params.put("berthcode", berthCode);
        // Minutes are sent as decimal text, so 90 becomes "90".
        params.put("minutes", String.valueOf(minutes));
        // The order id is what makes this a renewal quote. It is passed on unchanged for a new
        // stay.
        params.put("orderid", orderId);
        params.put("vehicletype", vehicleType);
        // comId is not sent raw; it goes through RequestParams.getComId, like every comid in the
        // pay calls.
        params.put("comid", RequestParams.getComId(comId));
        return apiService.fetchParkPrice(RequestParams.signParams(params));
    }
}
