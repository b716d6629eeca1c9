package com.lanlatro.epark.publics.data;

import android.text.TextUtils;

import com.synedex.ecarnetwork.bean.ResBase;
import com.lanlatro.epark.http.entity.UserProtocolEntity;
import com.lanlatro.epark.http.mode.ResPark;
import com.lanlatro.epark.http.mode.UserModel;
import com.lanlatro.epark.http.mode.trinity.BaseInfoModel;
import com.lanlatro.epark.http.mode.trinity.ParkingOrderInfoModel;
import com.lanlatro.epark.mine.entity.ResCouponList;
import com.lanlatro.epark.mine.entity.ResEleInvoiceRecordList;
import com.lanlatro.epark.mine.entity.ResElectronicInvoiceList;
import com.lanlatro.epark.mine.entity.ResInvoiceDetailEntity;
import com.lanlatro.epark.parking.entity.ResCarVeri;
import com.lanlatro.epark.publics.base.BaseService;
import com.lanlatro.epark.publics.helper.mvp.bean.ResPromotionMultiEntity;
import com.lanlatro.epark.publics.request.RequestParams;
import com.lanlatro.epark.util.MoneyFormatter;

import java.util.List;
import java.util.TreeMap;

import rx.Observable;

/**
 * Requests shared by many presenters, reached through BasePresenter.getDataSource(). Every call
 * sends the common std parameters (user id and token when logged in), its "method" and its own
 * fields, signed last.
 */
public class DataSource extends BaseService {

    /**
     * Promotions: the main-screen dialog list and the prepay list.
     */
    public Observable<ResPromotionMultiEntity> getPromotions() {
        // Only the common parameters and the method are sent; the answer holds both places, main
        // and prepay, at once.
        return apiService.fetchPromotions(RequestParams.signParams(params("queryPromotions")));
    }

    /**
     * Reports that a promotion was shown.
     */
    public Observable<ResBase> reportPromotion(String id) {
        // params gives a TreeMap, whose keys stay sorted whatever order they are put in, so a
        // field can be added anywhere in a method.
        TreeMap<String, String> map = params("reportPromotion");
        map.put("id", RequestParams.nullToEmpty(id));
        return apiService.fetchBase(RequestParams.signParams(map));
    }

    /**
     * Address of a protocol page; type is e.g. scanpayinstruction or businessscope.
     */
    public Observable<UserProtocolEntity> getUserProtocol(String type) {
        TreeMap<String, String> map = params("queryProtocol");
        map.put("type", type);
        return apiService.fetchUserProtocol(RequestParams.signParams(map));
    }

    /**
     * Home-screen base info.
     */
    public Observable<BaseInfoModel> queryBaseInfo() {
        return apiService.fetchBaseInfo(RequestParams.signParams(params("queryBaseInfo")));
    }

    /**
     * User info: balance, points, coupons.
     */
    public Observable<UserModel> queryUserInfo() {
        return apiService.fetchUser(RequestParams.signParams(params("queryUserInfo")));
    }

    /**
     * The user's unfinished road-parking orders.
     */
    public Observable<ParkingOrderInfoModel> queryParkingOrders() {
        return apiService.fetchParkingOrder(RequestParams.signParams(params("queryParkingOrders")));
    }

    /**
     * Applies for parking on a berth or renews it, paid from the balance. With minutes "0" and an
     * empty amount the stay is only registered and paid on leaving.
     */
    public Observable<ResPark> reqPayParkFee(String berthCode, String minutes, String vehicleType,
                                             String comId, String amount, String couponId) {
        // All six keys are always present; the optional amount and couponno go through nullToEmpty
        // rather than being left out.
        TreeMap<String, String> map = params("applyPark");
        map.put("berthcode", berthCode);
        map.put("minutes", minutes);
        map.put("vehicletype", vehicleType);
        map.put("comid", RequestParams.getComId(comId));
        map.put("amount", RequestParams.nullToEmpty(amount));
        map.put("couponno", RequestParams.nullToEmpty(couponId));
        return apiService.fetchPark(RequestParams.signParams(map));
    }

    /**
     * Binds a plate; with verify true the frame and engine numbers prove ownership.
     */
    public Observable<ResBase> addCarPlate(String plate, boolean isEnergy, boolean verify,
                                           String frameNo, String engineNo) {
        TreeMap<String, String> map = params("bindPlate");
        map.put("carnumber", plate);
        // Flags go to the server as "1" or "0": carnumtype "1" marks a new-energy plate, verify
        // "1" asks for the frame and engine check.
        map.put("carnumtype", isEnergy ? "1" : "0");
        map.put("verify", verify ? "1" : "0");
        // The frameno and engineno keys are present even when verify is false.
        map.put("frameno", RequestParams.nullToEmpty(frameNo));
        map.put("engineno", RequestParams.nullToEmpty(engineNo));
        return apiService.fetchBase(RequestParams.signParams(map));
    }

    /**
     * Asks whether a plate must be verified before it can be bound.
     */
    public Observable<ResCarVeri> checkCarPlateVeri(String plate) {
        TreeMap<String, String> map = params("checkPlate");
        map.put("carnumber", plate);
        return apiService.fetchCarVerification(RequestParams.signParams(map));
    }

    /**
     * Changes the login password. The passwords are given in plain text and sent encoded the way
     * the login sends them.
     */
    public Observable<ResBase> modifyPwd(String phone, String oldPwd, String newPwd) {
        TreeMap<String, String> map = params("modifyPassword");
        map.put("tel", phone);
        // Both passwords go through encodePassword, as on login; a plain one would not be what the
        // login sends.
        map.put("oldpwd", MoneyFormatter.encodePassword(oldPwd));
        map.put("newpwd", MoneyFormatter.encodePassword(newPwd));
        return apiService.fetchBase(RequestParams.signParams(map));
    }

    /**
     * Sets a forgotten password with the SMS code sent to the phone; the new password is given in
     * plain text and sent encoded.
     */
    public Observable<ResBase> resetPwd(String phone, String code, String newPwd) {
        TreeMap<String, String> map = params("resetPassword");
        map.put("tel", phone);
        // The SMS code is sent as typed; only the password is encoded.
        map.put("code", code);
        map.put("newpwd", MoneyFormatter.encodePassword(newPwd));
        return apiService.fetchBase(RequestParams.signParams(map));
    }

    /**
     * The user's coupons; with a price (the fee to pay) each tells whether it can be used on it.
     */
    public Observable<ResCouponList> queryCoupons(String price) {
        TreeMap<String, String> map = params("queryCoupons");
        // An empty price asks for the coupons without telling whether each can be used.
        map.put("price", RequestParams.nullToEmpty(price));
        return apiService.fetchCouponList(RequestParams.signParams(map));
    }

    /**
     * The user's payments an e-invoice can be had for, by month: those of one region (cantonName),
     * or all when it is empty.
     */
    public Observable<ResElectronicInvoiceList> queryInvoices(String cantonName) {
        TreeMap<String, String> map = params("queryInvoices");
        // An empty cantonname stands for all regions.
        map.put("cantonname", RequestParams.nullToEmpty(cantonName));
        return apiService.fetchElectronicInvoices(RequestParams.signParams(map));
    }

    /**
     * The regions of those payments, each with their number.
     */
    public Observable<ResElectronicInvoiceList> queryInvoiceAreas() {
        // Same endpoint and response type as queryInvoices; only the method makes the server
        // answer with regions instead of payments.
        return apiService.fetchElectronicInvoices(RequestParams.signParams(params("queryInvoiceAreas")));
    }

    /**
     * Applies for one e-invoice of the payments with these ids.
     */
    public Observable<ResBase> applyInvoice(List<String> paymentIds) {
        TreeMap<String, String> map = params("applyInvoice");
        // Ids are joined with commas, e.g. ["12","15"] gives "12,15"; an empty list sends an empty
        // string, and paymentIds must not be null.
        map.put("ids", TextUtils.join(",", paymentIds));
        return apiService.fetchBase(RequestParams.signParams(map));
    }

    /**
     * The invoices the user applied for, by month.
     */
    public Observable<ResEleInvoiceRecordList> queryInvoiceRecords() {
        return apiService.fetchInvoiceRecords(RequestParams.signParams(params("queryInvoiceRecords")));
    }

    /**
     * One invoice with the payments in it.
     */
    public Observable<ResInvoiceDetailEntity> queryInvoiceDetail(String id) {
        TreeMap<String, String> map = params("queryInvoiceDetail");
        map.put("id", id);
        return apiService.fetchInvoiceDetail(RequestParams.signParams(map));
    }

    /**
     * Takes one of the user's finished records (a stay or a charge) off the record lists.
     */
    public Observable<ResBase> deleteRecord(String orderId) {
        TreeMap<String, String> map = params("deleteRecord");
        map.put("orderid", RequestParams.nullToEmpty(orderId));
        return apiService.fetchBase(RequestParams.signParams(map));
    }
}
