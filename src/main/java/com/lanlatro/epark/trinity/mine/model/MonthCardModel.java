/*
 * Each request starts from params with its action name and adds its own arguments under lowercase
 * keys. The TreeMap keeps the keys in sorted order. The map is signed with
 * RequestParams.signParams, and the matching apiService observable is returned for a presenter to
 * subscribe to. Only the apply, single card and amount queries take arguments; the other three
 * send the common parameters alone.
 */
package com.lanlatro.epark.trinity.mine.model;

import com.lanlatro.epark.http.mode.trinity.BindCarModel;
import com.lanlatro.epark.publics.base.BaseService;
import com.lanlatro.epark.publics.request.RequestParams;
import com.lanlatro.epark.trinity.mine.entity.ResCardApplyResult;
import com.lanlatro.epark.trinity.mine.entity.ResCardSectionModel;
import com.lanlatro.epark.trinity.mine.entity.ResMonthCardInfo;
import com.lanlatro.epark.trinity.mine.entity.ResMonthCardList;
import com.lanlatro.epark.trinity.parking.entity.ResMonthCardAmountInfo;

import java.util.TreeMap;

import rx.Observable;

/**
 * Month card requests: the range a card can be had for, applying, the user's cards and the amount
 * of buying or renewing one.
 */
public class MonthCardModel extends BaseService {

    /**
     * 购卡范围：区域及其路段
     */
    public Observable<ResCardSectionModel> queryCardSections() {
        // Sends no arguments beyond the common ones built by params.
        return apiService.fetchCardSection(RequestParams.signParams(params("queryCardSections")));
    }

    /**
     * 用户绑定的车辆
     */
    public Observable<BindCarModel> queryCars() {
        // Uses the "queryPlates" action and is read as a BindCarModel, the same type used for
        // bound vehicles.
        return apiService.fetchBindCar(RequestParams.signParams(params("queryPlates")));
    }

    /**
     * 申请月卡
     */
    public Observable<ResCardApplyResult> applyCard(String sectionId, String carNumber) {
        TreeMap<String, String> map = params("applyMonthCard");
        // The section id comes from a picked ReCardSectionInfo and the plate from a picked bound
        // car.
        map.put("sectionid", sectionId);
        map.put("carnumber", carNumber);
        return apiService.fetchCardApplyResult(RequestParams.signParams(map));
    }

    /**
     * 月卡信息，cardId 为空时为用户最新的月卡
     */
    public Observable<ResMonthCardInfo> queryMonthCard(String cardId) {
        TreeMap<String, String> map = params("queryMonthCard");
        // MonthCardActivity passes null here to ask for the latest card, so the id goes through
        // nullToEmpty before it is put in the map.
        map.put("cardid", RequestParams.nullToEmpty(cardId));
        return apiService.fetchMonthCardInfo(RequestParams.signParams(map));
    }

    /**
     * 用户的月卡列表
     */
    public Observable<ResMonthCardList> queryMonthCards() {
        return apiService.fetchMonthCardList(RequestParams.signParams(params("queryMonthCards")));
    }

    /**
     * 办理或续费月卡的金额
     */
    public Observable<ResMonthCardAmountInfo> queryAmount(String cardId) {
        TreeMap<String, String> map = params("queryMonthCardAmount");
        // Id of the card whose buying or renewing amount is wanted.
        map.put("cardid", cardId);
        return apiService.fetchMonthCardAmount(RequestParams.signParams(map));
    }
}
