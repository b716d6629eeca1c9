/*
 * Declares the Retrofit service for the app's business calls. Every method except the two
 * multipart uploads is a GET to DATA_PATH that carries all parameters in a sorted query map. Those
 * GETs differ only in whether Retrofit percent-encodes the map and in which class the body is
 * converted into. The uploads also send their parameters in the query string: one posts to the
 * base URL's own directory, the other to an address supplied per call. Retrofit generates the
 * implementation from these annotations, so the interface keeps no state and needs no call order.
 */
package com.lanlatro.epark.publics.api;

import com.synedex.ecarnetwork.bean.ResBase;
import com.lanlatro.epark.http.entity.CheckPhoneEntity;
import com.lanlatro.epark.http.entity.ParkInfoModel;
import com.lanlatro.epark.http.entity.RegiestEntity;
import com.lanlatro.epark.http.entity.ResLoginInfo;
import com.lanlatro.epark.http.entity.RoadDataModel;
import com.lanlatro.epark.http.entity.UserProtocolEntity;
import com.lanlatro.epark.http.mode.ChargeRecodeInfoNew;
import com.lanlatro.epark.http.mode.GetSecurityCodeModel;
import com.lanlatro.epark.http.mode.ParkConsuInfo;
import com.lanlatro.epark.http.mode.ResAppUpdate;
import com.lanlatro.epark.http.mode.ResBackDetail;
import com.lanlatro.epark.http.mode.ResCarPlateList;
import com.lanlatro.epark.http.mode.ResLimitRecharge;
import com.lanlatro.epark.http.mode.ResPark;
import com.lanlatro.epark.http.mode.ResParkPrice;
import com.lanlatro.epark.http.mode.StopRecodeInfoNew;
import com.lanlatro.epark.http.mode.UserModel;
import com.lanlatro.epark.http.mode.trinity.BaseInfoModel;
import com.lanlatro.epark.http.mode.trinity.BindCarModel;
import com.lanlatro.epark.http.mode.trinity.ChargeBerthModel;
import com.lanlatro.epark.http.mode.trinity.ChargingOrderInfo;
import com.lanlatro.epark.http.mode.trinity.NearInfo;
import com.lanlatro.epark.http.mode.trinity.NearInfoData;
import com.lanlatro.epark.http.mode.trinity.ParkingLotOrderInfoModel;
import com.lanlatro.epark.http.mode.trinity.ParkingOrderInfoModel;
import com.lanlatro.epark.mine.entity.ResAutoPay;
import com.lanlatro.epark.mine.entity.ResCouponList;
import com.lanlatro.epark.mine.entity.ResDiscount;
import com.lanlatro.epark.mine.entity.ResEleInvoiceRecordList;
import com.lanlatro.epark.mine.entity.ResElectronicInvoiceList;
import com.lanlatro.epark.mine.entity.ResFeedbackInfo;
import com.lanlatro.epark.mine.entity.ResInvoiceDetailEntity;
import com.lanlatro.epark.near.entity.ResBerthRecord;
import com.lanlatro.epark.parking.entity.PayResultInfo;
import com.lanlatro.epark.parking.entity.ResBackRecord;
import com.lanlatro.epark.parking.entity.ResCarLifeDetailtInfo;
import com.lanlatro.epark.parking.entity.ResCarLifeListInfo;
import com.lanlatro.epark.parking.entity.ResCarVeri;
import com.lanlatro.epark.parking.entity.ResContributeRecord;
import com.lanlatro.epark.parking.entity.ResOrderInfo;
import com.lanlatro.epark.parking.entity.ResRechargeRecord;
import com.lanlatro.epark.parking.entity.ResRechargeSubMoney;
import com.lanlatro.epark.parking.entity.ResReservedApplyInfo;
import com.lanlatro.epark.parking.entity.ResReservedApplyResultInfo;
import com.lanlatro.epark.parking.entity.ResReservedCancelInfo;
import com.lanlatro.epark.parking.entity.ResReservedCheckInfo;
import com.lanlatro.epark.parking.entity.ResReservedDetailInfo;
import com.lanlatro.epark.parking.entity.ResReservedStopInfo;
import com.lanlatro.epark.parking.entity.ScanDetailEntity;
import com.lanlatro.epark.parking.entity.SelectCityEntity;
import com.lanlatro.epark.publics.bean.ResBaseList;
import com.lanlatro.epark.publics.helper.mvp.bean.ResPromotionMultiEntity;
import com.lanlatro.epark.trinity.entity.ResArrearsRecord;
import com.lanlatro.epark.trinity.entity.ResChargePileInfo;
import com.lanlatro.epark.trinity.entity.ResParkLotPayInfo;
import com.lanlatro.epark.trinity.mine.entity.ResCardApplyResult;
import com.lanlatro.epark.trinity.mine.entity.ResCardSectionModel;
import com.lanlatro.epark.trinity.mine.entity.ResMonthCardInfo;
import com.lanlatro.epark.trinity.mine.entity.ResMonthCardList;
import com.lanlatro.epark.trinity.parking.entity.ResMonthCardAmountInfo;
import com.lanlatro.epark.trinity.parking.entity.ResMonthCardAmountList;
import com.lanlatro.epark.trinity.parking.entity.ResMonthCardTypeList;

import java.util.TreeMap;

import okhttp3.MultipartBody;

import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import rx.Observable;

/**
 * description :业务接口，参数通过 map 传递到 data 路径
 */
public interface ParkApi {
    String DATA_PATH = "data";

    @GET(DATA_PATH)
    Observable<ResBase> fetchBase(@QueryMap() TreeMap<String, String> map);
    /**
     * Same path and response type as fetchBase, but encoded = true makes Retrofit treat keys and
     * values as already percent-encoded. "%2F" is sent unchanged, so callers must encode values
     * before putting them in the map.
     */
    @GET(DATA_PATH)
    Observable<ResBase> fetchBaseAlt(@QueryMap(encoded = true) TreeMap<String, String> map);
    /**
     * The request is built exactly as in fetchBase; only the class the response body is converted
     * into changes.
     */
    @GET(DATA_PATH)
    Observable<RegiestEntity> fetchRegistrationAlt(@QueryMap() TreeMap<String, String> map);
    @GET(DATA_PATH)
    Observable<UserProtocolEntity> fetchUserProtocol(@QueryMap() TreeMap<String, String> map);
    /**
     * Plain encoding, so callers put raw values in the map and Retrofit escapes them.
     */
    @GET(DATA_PATH)
    Observable<GetSecurityCodeModel> fetchSecurityCode(@QueryMap() TreeMap<String, String> map);
    @GET(DATA_PATH)
    Observable<CheckPhoneEntity> checkPhone(@QueryMap() TreeMap<String, String> map);
    @GET(DATA_PATH)
    Observable<SelectCityEntity> fetchCities(@QueryMap() TreeMap<String, String> map);

    @GET(DATA_PATH)
    <T extends ResBase> Observable<T> fetchGeneric(@QueryMap() TreeMap<String, String> map);

    /**
     * Its path, encoding and response type match fetchBaseAlt, so the two build identical
     * requests.
     */
    @GET(DATA_PATH)
    Observable<ResBase> fetchBaseEncoded(@QueryMap(encoded = true) TreeMap<String, String> map);

    /**
     * Encoded map, so each value reaches the query string exactly as given before conversion into
     * charge pile info.
     */
    @GET(DATA_PATH)
    Observable<ResChargePileInfo> fetchChargePile(@QueryMap(encoded = true) TreeMap<String, String> map);

    /**
     * Same response class as fetchRegistrationAlt, but the map must already be percent-encoded,
     * because Retrofit will not escape it here.
     */
    @GET(DATA_PATH)
    Observable<RegiestEntity> fetchRegistration(@QueryMap(encoded = true) TreeMap<String, String> map);

    /**
     * fetchStopRecordList and fetchStopRecordPage build identical requests. ResBaseList wraps a
     * list of StopRecodeInfoNew items, so paging can only come from entries the caller puts in the
     * map.
     */
    @GET(DATA_PATH)
    Observable<ResBaseList<StopRecodeInfoNew>> fetchStopRecordList(@QueryMap() TreeMap<String, String> map);

    @GET(DATA_PATH)
    Observable<ResBaseList<StopRecodeInfoNew>> fetchStopRecordPage(@QueryMap() TreeMap<String, String> map);

    /**
     * The list and single feedback calls send the same kind of request. Which method is called
     * decides whether the body is read as a list wrapper or as one item.
     */
    @GET(DATA_PATH)
    Observable<ResBaseList<ResFeedbackInfo>> fetchFeedbackList(@QueryMap() TreeMap<String, String> map);

    @GET(DATA_PATH)
    Observable<ResFeedbackInfo> fetchFeedback(@QueryMap() TreeMap<String, String> map);

    @GET(DATA_PATH)
    Observable<ResBaseList<ParkConsuInfo>> fetchConsumeList(@QueryMap() TreeMap<String, String> map);

    @GET(DATA_PATH)
    Observable<ResCarLifeListInfo> fetchCarLifeList(@QueryMap() TreeMap<String, String> map);

    /**
     * Another encoded call returning ResBase, with the same signature as fetchBaseAlt and
     * fetchBaseEncoded.
     */
    @GET(DATA_PATH)
    Observable<ResBase> fetchBaseFourth(@QueryMap(encoded = true) TreeMap<String, String> map);

    @GET(DATA_PATH)
    Observable<ResCouponList> fetchCouponList(@QueryMap(encoded = true) TreeMap<String, String> map);
    @GET(DATA_PATH)
    Observable<ResContributeRecord> fetchContributeRecords(@QueryMap(encoded = true) TreeMap<String, String> map);

    /**
     * Same path, encoding and response type as fetchBackRecordAlt.
     */
    @GET(DATA_PATH)
    Observable<ResBackRecord> fetchBackRecord(@QueryMap() TreeMap<String, String> map);
    @GET(DATA_PATH)
    Observable<ResBackRecord> fetchBackRecordAlt(@QueryMap() TreeMap<String, String> map);

    /**
     * Same path, encoding and response type as fetchCarLifeDetailAlt.
     */
    @GET(DATA_PATH)
    Observable<ResCarLifeDetailtInfo> fetchCarLifeDetail(@QueryMap() TreeMap<String, String> map);
    @GET(DATA_PATH)
    Observable<ResCarLifeDetailtInfo> fetchCarLifeDetailAlt(@QueryMap() TreeMap<String, String> map);
    @GET(DATA_PATH)
    Observable<ResRechargeRecord> fetchRechargeRecord(@QueryMap() TreeMap<String, String> map);
    /**
     * Encoded map, so every value in it must already be percent-encoded for the update query.
     */
    @GET(DATA_PATH)
    Observable<ResAppUpdate> fetchAppUpdate(@QueryMap(encoded = true) TreeMap<String, String> map);

    @GET(DATA_PATH)
    Observable<ResCarVeri> fetchCarVerification(@QueryMap(encoded = true) TreeMap<String, String> map);

    /**
     * From here through fetchMonthCardAmountList, every month card call uses encoded = true. The
     * whole group therefore expects percent-encoded values, unlike the plain-encoded calls around
     * it.
     */
    @GET(DATA_PATH)
    Observable<ResMonthCardList> fetchMonthCardList(@QueryMap(encoded = true) TreeMap<String, String> map);

    @GET(DATA_PATH)
    Observable<ResCardSectionModel> fetchCardSection(@QueryMap(encoded = true) TreeMap<String, String> map);

    @GET(DATA_PATH)
    Observable<ResCardApplyResult> fetchCardApplyResult(@QueryMap(encoded = true) TreeMap<String, String> map);

    @GET(DATA_PATH)
    Observable<ResMonthCardInfo> fetchMonthCardInfo(@QueryMap(encoded = true) TreeMap<String, String> map);

    @GET(DATA_PATH)
    Observable<ResMonthCardTypeList> fetchMonthCardTypeList(@QueryMap(encoded = true) TreeMap<String, String> map);

    /**
     * Identical in path, encoding and response type to fetchMonthCardAmountAlt.
     */
    @GET(DATA_PATH)
    Observable<ResMonthCardAmountInfo> fetchMonthCardAmount(@QueryMap(encoded = true) TreeMap<String, String> map);
    @GET(DATA_PATH)
    Observable<ResMonthCardAmountInfo> fetchMonthCardAmountAlt(@QueryMap(encoded = true) TreeMap<String, String> map);

    @GET(DATA_PATH)
    Observable<ResMonthCardAmountList> fetchMonthCardAmountList(@QueryMap(encoded = true) TreeMap<String, String> map);

    /**
     * Encoded call returning ResBase; it matches fetchBaseAlt, fetchBaseEncoded, fetchBaseFourth,
     * fetchBaseMore and fetchBaseExtra in shape.
     */
    @GET(DATA_PATH)
    Observable<ResBase> fetchBaseSecond(@QueryMap(encoded = true) TreeMap<String, String> map);
    @GET(DATA_PATH)
    Observable<ParkInfoModel> fetchParkInfo(@QueryMap(encoded = true) TreeMap<String, String> map);

    /**
     * Three encoded methods in a row convert into NearInfoData with the same signature.
     */
    @GET(DATA_PATH)
    Observable<NearInfoData> fetchNearInfoData(@QueryMap(encoded = true) TreeMap<String, String> map);
    @GET(DATA_PATH)
    Observable<NearInfoData> fetchNearInfoDataThird(@QueryMap(encoded = true) TreeMap<String, String> map);
    @GET(DATA_PATH)
    Observable<NearInfoData> fetchNearInfoDataAlt(@QueryMap(encoded = true) TreeMap<String, String> map);
    @GET(DATA_PATH)
    Observable<ResBase> fetchBaseMore(@QueryMap(encoded = true) TreeMap<String, String> map);


    /**
     * 文件上传
     *
     * @param headerMap
     * @param file
     * @return
     */
    @Multipart
    @POST("./")
    Observable<ResBase> uploadFile(
            @QueryMap(encoded = true) TreeMap<String, String> headerMap,
            @Part MultipartBody.Part file);

    /**
     * 文件上传到指定地址
     *
     * @param uploadUrl
     * @param headerMap
     * @param file
     * @return
     */
    @Multipart
    @POST("")
    Observable<ResBase> uploadFileToUrl(
            @Url String uploadUrl,
            @QueryMap(encoded = true) TreeMap<String, String> headerMap,
            @Part MultipartBody.Part file);

    /**
     * fetchPark, fetchParkAlt and fetchParkSecond are identical plain-encoded calls that convert
     * into ResPark.
     */
    @GET(DATA_PATH)
    Observable<ResPark> fetchPark(@QueryMap() TreeMap<String, String> map);
    @GET(DATA_PATH)
    Observable<ResPark> fetchParkAlt(@QueryMap() TreeMap<String, String> map);
    @GET(DATA_PATH)
    Observable<ResPark> fetchParkSecond(@QueryMap() TreeMap<String, String> map);

    /**
     * Plain encoding; the price data comes back as ResParkPrice.
     */
    @GET(DATA_PATH)
    Observable<ResParkPrice> fetchParkPrice(@QueryMap() TreeMap<String, String> map);

    @GET(DATA_PATH)
    Observable<BaseInfoModel> fetchBaseInfo(@QueryMap() TreeMap<String, String> map);

    @GET(DATA_PATH)
    Observable<UserModel> fetchUser(@QueryMap() TreeMap<String, String> map);

    @GET(DATA_PATH)
    Observable<ResDiscount> fetchDiscount(@QueryMap() TreeMap<String, String> map);

    /**
     * Plain-encoded call on the same relative path that converts the body into ResLoginInfo.
     */
    @GET(DATA_PATH)
    Observable<ResLoginInfo> fetchLoginInfo(@QueryMap() TreeMap<String, String> map);

    /**
     * Same path, encoding and response type as fetchParkingOrderAlt.
     */
    @GET(DATA_PATH)
    Observable<ParkingOrderInfoModel> fetchParkingOrder(@QueryMap() TreeMap<String, String> map);

    @GET(DATA_PATH)
    Observable<ParkingOrderInfoModel> fetchParkingOrderAlt(@QueryMap() TreeMap<String, String> map);

    /**
     * The parking lot order and lot payment calls below both take a plain map that Retrofit
     * escapes.
     */
    @GET(DATA_PATH)
    Observable<ParkingLotOrderInfoModel> fetchParkingLotOrder(@QueryMap() TreeMap<String, String> map);

    @GET(DATA_PATH)
    Observable<ResParkLotPayInfo> fetchParkLotPay(@QueryMap() TreeMap<String, String> map);

    @GET(DATA_PATH)
    Observable<ChargingOrderInfo> fetchChargingOrder(@QueryMap() TreeMap<String, String> map);

    /**
     * Plain-encoded call returning ResBase, shaped like fetchBase, fetchBaseFifth, fetchBaseSixth
     * and requestBase.
     */
    @GET(DATA_PATH)
    Observable<ResBase> fetchBaseInfoLogined(@QueryMap() TreeMap<String, String> map);


    /**
     * Encoded map; the body converts into the multi-entry promotion class.
     */
    @GET(DATA_PATH)
    Observable<ResPromotionMultiEntity> fetchPromotions(@QueryMap(encoded = true) TreeMap<String, String> map);


    /**
     * Four methods convert into ResRechargeSubMoney: this one, fetchRecharge, fetchPayment and
     * fetchRechargeSubMoneyThird2. Only this one uses encoded = true, so only here must the caller
     * pre-encode values.
     */
    @GET(DATA_PATH)
    Observable<ResRechargeSubMoney> fetchRechargeSubMoney(@QueryMap(encoded = true) TreeMap<String, String> map);


    @GET(DATA_PATH)
    Observable<ResRechargeSubMoney> fetchRecharge(@QueryMap() TreeMap<String, String> map);


    @GET(DATA_PATH)
    Observable<ResRechargeSubMoney> fetchPayment(@QueryMap() TreeMap<String, String> map);


    /**
     * Encoded map; the payment result is read as PayResultInfo.
     */
    @GET(DATA_PATH)
    Observable<PayResultInfo> fetchPayResult(@QueryMap(encoded = true) TreeMap<String, String> map);


    /**
     * The encoded order list arrives wrapped in ResBaseList, with ResOrderInfo as the item type.
     */
    @GET(DATA_PATH)
    Observable<ResBaseList<ResOrderInfo>> fetchOrderList(@QueryMap(encoded = true) TreeMap<String, String> map);

    /**
     * Despite sharing its name stem with the registration calls, this one returns plain ResBase.
     */
    @GET(DATA_PATH)
    Observable<ResBase> fetchRegistrationAltEncoded(@QueryMap(encoded = true) TreeMap<String, String> map);

    /**
     * Plain-encoded lookups from here to fetchBerthRecord, each with its own response class.
     */
    @GET(DATA_PATH)
    Observable<RoadDataModel> fetchRoadData(@QueryMap() TreeMap<String, String> map);


    @GET(DATA_PATH)
    Observable<ChargeBerthModel> fetchChargeBerth(@QueryMap() TreeMap<String, String> map);
    @GET(DATA_PATH)
    Observable<NearInfo> fetchNearInfo(@QueryMap() TreeMap<String, String> map);


    @GET(DATA_PATH)
    Observable<ResBackDetail> fetchBackDetail(@QueryMap() TreeMap<String, String> map);


    @GET(DATA_PATH)
    Observable<ResBerthRecord> fetchBerthRecord(@QueryMap() TreeMap<String, String> map);


    /**
     * 限额充值详情
     */
    @GET(DATA_PATH)
    Observable<ResLimitRecharge> fetchLimitRecharge(@QueryMap() TreeMap<String, String> map);


    /**
     * 车辆列表
     */
    @GET(DATA_PATH)
    Observable<ResCarPlateList> fetchCarPlateList(@QueryMap() TreeMap<String, String> map);
    /**
     * 车牌绑定
     */
    @GET(DATA_PATH)
    Observable<BindCarModel> fetchBindCar(@QueryMap() TreeMap<String, String> map);

    /**
     * Plain map; the charge records come back inside ResBaseList, with ChargeRecodeInfoNew as the
     * item type.
     */
    @GET(DATA_PATH)
    Observable<ResBaseList<ChargeRecodeInfoNew>> fetchChargeRecordPage(@QueryMap() TreeMap<String, String> map);

    /**
     * Same path, encoding and response type as fetchAutoPayAlt.
     */
    @GET(DATA_PATH)
    Observable<ResAutoPay> fetchAutoPay(@QueryMap(encoded = true) TreeMap<String, String> map);
    @GET(DATA_PATH)
    Observable<ResAutoPay> fetchAutoPayAlt(@QueryMap(encoded = true) TreeMap<String, String> map);


    /**
     * 查询电子发票列表
     */
    @GET(DATA_PATH)
    Observable<ResElectronicInvoiceList> fetchElectronicInvoices(@QueryMap(encoded = true) TreeMap<String, String> map);


    /**
     * 查询发票记录列表
     */
    @GET(DATA_PATH)
    Observable<ResEleInvoiceRecordList> fetchInvoiceRecords(@QueryMap(encoded = true) TreeMap<String, String> map);

    /**
     * 查询发票记录详情
     */
    @GET(DATA_PATH)
    Observable<ResInvoiceDetailEntity> fetchInvoiceDetail(@QueryMap(encoded = true) TreeMap<String, String> map);

    /**
     * Encoded map; the arrears records are read as ResArrearsRecord.
     */
    @GET(DATA_PATH)
    Observable<ResArrearsRecord> fetchArrearsRecord(@QueryMap(encoded = true) TreeMap<String, String> map);

    @GET(DATA_PATH)
    Observable<ResBaseList> fetchBaseList(@QueryMap() TreeMap<String, String> map);

    /**
     * Encoded call returning ResBase.
     */
    @GET(DATA_PATH)
    Observable<ResBase> fetchBaseExtra(@QueryMap(encoded = true) TreeMap<String, String> map);

    /**
     * Plain-encoded, unlike fetchRechargeSubMoney, though both return the same class.
     */
    @GET(DATA_PATH)
    Observable<ResRechargeSubMoney> fetchRechargeSubMoneyThird2(@QueryMap() TreeMap<String, String> map);

    /**
     * Plain map; the scan detail comes back as ScanDetailEntity.
     */
    @GET(DATA_PATH)
    Observable<ScanDetailEntity>fetchScanDetail(@QueryMap() TreeMap<String, String> map);
    /**
     * From here through fetchReservedCancel, every reservation call uses encoded = true and has
     * its own response class, so all of them need pre-encoded values.
     */
    @GET(DATA_PATH)
    Observable<ResReservedStopInfo>fetchReservedStop(@QueryMap(encoded = true) TreeMap<String, String> map);

    @GET(DATA_PATH)
    Observable<ResReservedApplyInfo>fetchReservedApply(@QueryMap(encoded = true) TreeMap<String, String> map);
    @GET(DATA_PATH)
    Observable<ResReservedApplyResultInfo>fetchReservedApplyResult(@QueryMap(encoded = true) TreeMap<String, String> map);

    @GET(DATA_PATH)
    Observable<ResReservedCheckInfo>fetchReservedCheck(@QueryMap(encoded = true) TreeMap<String, String> map);

    @GET(DATA_PATH)
    Observable<ResReservedDetailInfo>fetchReservedDetail(@QueryMap(encoded = true) TreeMap<String, String> map);
    @GET(DATA_PATH)
    Observable<ResReservedCancelInfo>fetchReservedCancel(@QueryMap(encoded = true) TreeMap<String, String> map);

    /**
     * fetchBaseFifth and fetchBaseSixth are plain-encoded calls that return ResBase.
     */
    @GET(DATA_PATH)
    Observable<ResBase>fetchBaseFifth(@QueryMap() TreeMap<String, String> map);

    @GET(DATA_PATH)
    Observable<ResBase>fetchBaseSixth(@QueryMap() TreeMap<String, String> map);

    /**
     * requestBase escapes the map itself. requestBaseEncoded and requestBaseEncodedAlt send it as
     * given, so a "%2F" value means "/" only in those two.
     */
    @GET(DATA_PATH)
    Observable<ResBase> requestBase(@QueryMap() TreeMap<String, String> map);

    @GET(DATA_PATH)
    Observable<ResBase> requestBaseEncoded(@QueryMap(encoded = true) TreeMap<String, String> map);

    @GET(DATA_PATH)
    Observable<ResBase> requestBaseEncodedAlt(@QueryMap(encoded = true) TreeMap<String, String> map);
}
