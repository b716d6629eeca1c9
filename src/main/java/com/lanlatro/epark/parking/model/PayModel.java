package com.lanlatro.epark.parking.model;

import com.synedex.ecarnetwork.bean.ResBase;
import com.lanlatro.epark.http.mode.MultiPayInfo;
import com.lanlatro.epark.http.mode.ParamPayModel;
import com.lanlatro.epark.http.mode.ResLimitRecharge;
import com.lanlatro.epark.http.mode.ResPark;
import com.lanlatro.epark.parking.entity.ResOrderInfo;
import com.lanlatro.epark.parking.entity.ResRechargeSubMoney;
import com.lanlatro.epark.publics.base.BaseService;
import com.lanlatro.epark.publics.request.RequestParams;
import com.lanlatro.epark.trinity.entity.ResParkLotPayInfo;
import com.lanlatro.epark.trinity.parking.entity.ResMonthCardAmountInfo;

import java.util.TreeMap;

import rx.Observable;

/**
 * Payment requests of the pay center. A wallet payment (paytype 1) is settled by the server at
 * once; any other channel gets the prepay fields for the payment SDK in ResRechargeSubMoney.
 */
public class PayModel extends BaseService {

    /**
     * Builds the standard params plus the method. Only a non-null payInfo adds the channel keys.
     * The wallet calls and the free renewal pass null, so they send no paytype from here.
     */
    private static TreeMap<String, String> params(String method, MultiPayInfo payInfo) {
        TreeMap<String, String> map = RequestParams.buildStdParams();
        map.put(RequestParams.METHOD_KEY, method);
        if (payInfo != null) {
            map.put("paytype", payInfo.paytype);
            map.put("channel", payInfo.channel);
            map.put("subtype", payInfo.sub_type);
            // The case type goes out as decimal text.
            map.put("casetype", String.valueOf(payInfo.getCaseType()));
        }
        return map;
    }

    /**
     * Pays an order or arrear from the wallet.
     */
    public Observable<ResBase> reqSubmitPayment(String orderId, String scene) {
        // No payInfo, so no paytype, channel or subtype is sent. The server takes this as a wallet
        // payment.
        TreeMap<String, String> map = params("payByBalance", null);
        map.put("orderid", orderId);
        map.put("scene", scene);
        return apiService.fetchBase(RequestParams.signParams(map));
    }

    /**
     * Tops up the wallet, or, with an arrear id, pays that arrear through the chosen channel.
     */
    public Observable<ResRechargeSubMoney> reqRecharge(ParamPayModel payParam, String type) {
        TreeMap<String, String> map = params("recharge", payParam.multiPayInfo);
        map.put("amount", payParam.amount);
        // arrearId decides what the call does: when it is set, the recharge pays that arrear;
        // otherwise it tops up the wallet.
        map.put("arrearid", payParam.arrearId);
        map.put("scene", payParam.scene);
        map.put("couponno", payParam.couponno);
        // type is passed through as the caller gives it.
        map.put("type", type);
        return apiService.fetchRecharge(RequestParams.signParams(map));
    }

    /**
     * Recharge limits and the tip shown on the recharge screen.
     */
    public Observable<ResLimitRecharge> reqRechargeInfo() {
        return apiService.fetchLimitRecharge(RequestParams.signParams(params("queryRechargeInfo", null)));
    }

    /**
     * Renews a stay at no cost (the price came to zero).
     */
    public Observable<ResPark> reqPayParkingOrder(String berthCode, String minutes, String comId) {
        // No payInfo, because nothing is charged.
        TreeMap<String, String> map = params("applyPark", null);
        map.put("berthcode", berthCode);
        map.put("minutes", minutes);
        map.put("comid", RequestParams.getComId(comId));
        // The amount is fixed at "0", so this call only fits a renewal whose price came to zero.
        map.put("amount", "0");
        return apiService.fetchPark(RequestParams.signParams(map));
    }

    /**
     * Parks ("1") or renews ("2") on a berth, paid through the chosen channel.
     */
    public Observable<ResRechargeSubMoney> reqPayParking(String berthCode, String minutes, String vehicleType,
                                                         String amount, String type, String comId,
                                                         String couponId, MultiPayInfo payInfo) {
        TreeMap<String, String> map = params("applyParkPay", payInfo);
        map.put("berthcode", berthCode);
        map.put("minutes", minutes);
        map.put("vehicletype", vehicleType);
        map.put("amount", amount);
        // type is "1" to park and "2" to renew.
        map.put("type", type);
        map.put("comid", RequestParams.getComId(comId));
        map.put("couponno", couponId);
        // applyParkPay answers through fetchRechargeSubMoney, while the other pay calls use
        // fetchPayment.
        return apiService.fetchRechargeSubMoney(RequestParams.signParams(map));
    }

    /**
     * Pays an arrear (a finished, unpaid stay) with its details.
     */
    public Observable<ResRechargeSubMoney> reqPayBackOrder(String orderId, String comId, String berthCode,
                                                           String scene, String mebId, String payScene,
                                                           String carType, String carPlate,
                                                           String applyDuration, String amount,
                                                           MultiPayInfo payInfo) {
        TreeMap<String, String> map = params("payBackOrder", payInfo);
        map.put("orderid", orderId);
        map.put("comid", RequestParams.getComId(comId));
        map.put("berthcode", berthCode);
        map.put("scene", scene);
        map.put("mebid", mebId);
        map.put("payscene", payScene);
        map.put("cartype", carType);
        map.put("carplate", carPlate);
        map.put("applyduration", applyDuration);
        map.put("amount", amount);
        // Every detail is sent as given. Only comid is passed through getComId first.
        return apiService.fetchPayment(RequestParams.signParams(map));
    }

    /**
     * Pays an order from the wallet; the answer tells how long the user may leave free.
     */
    public Observable<ResRechargeSubMoney> reqPayOrder(ResOrderInfo orderInfo) {
        TreeMap<String, String> map = params("payOrder", null);
        map.put("orderid", orderInfo.orderid);
        // paytype is set by hand to "1", the wallet, because no payInfo is passed. The amount is
        // not sent, since the server settles it from the order.
        map.put("paytype", "1");
        map.put("couponno", orderInfo.couponno);
        return apiService.fetchPayment(RequestParams.signParams(map));
    }

    /**
     * Pays an order through a third-party channel.
     */
    public Observable<ResRechargeSubMoney> reqPayThirdParty(ResOrderInfo orderInfo, String amount,
                                                            MultiPayInfo payInfo) {
        // This is the same method as reqPayOrder, but paytype comes from payInfo and the amount is
        // sent explicitly.
        TreeMap<String, String> map = params("payOrder", payInfo);
        map.put("orderid", orderInfo.orderid);
        map.put("amount", amount);
        map.put("couponno", orderInfo.couponno);
        return apiService.fetchPayment(RequestParams.signParams(map));
    }

    /**
     * Pays a parking-lot order.
     */
    public Observable<ResRechargeSubMoney> reqPayParkLot(ResParkLotPayInfo orderInfo, String amount,
                                                         MultiPayInfo payInfo) {
        // Parking-lot orders need the cid beside the order id.
        TreeMap<String, String> map = params("payParkLot", payInfo);
        map.put("orderid", orderInfo.orderid);
        map.put("cid", orderInfo.cid);
        map.put("amount", amount);
        return apiService.fetchPayment(RequestParams.signParams(map));
    }

    /**
     * Pays a month card by its id.
     */
    public Observable<ResRechargeSubMoney> reqPayMonthCardById(String monthCardId, String amount, MultiPayInfo payInfo) {
        // This uses the same method as reqPayMonthCard. Only the source of cardid differs.
        TreeMap<String, String> map = params("payMonthCard", payInfo);
        map.put("cardid", monthCardId);
        map.put("amount", amount);
        return apiService.fetchPayment(RequestParams.signParams(map));
    }

    /**
     * Buys or renews the month card of a quote.
     */
    public Observable<ResRechargeSubMoney> reqPayMonthCard(ResMonthCardAmountInfo cardInfo, String amount,
                                                           MultiPayInfo payInfo) {
        // The card id is read from the quote. The amount comes separately from the caller.
        TreeMap<String, String> map = params("payMonthCard", payInfo);
        map.put("cardid", cardInfo.getCardid());
        map.put("amount", amount);
        return apiService.fetchPayment(RequestParams.signParams(map));
    }
}
