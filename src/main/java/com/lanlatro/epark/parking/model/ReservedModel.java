package com.lanlatro.epark.parking.model;

import com.lanlatro.epark.parking.entity.ResReservedApplyInfo;
import com.lanlatro.epark.parking.entity.ResReservedApplyResultInfo;
import com.lanlatro.epark.parking.entity.ResReservedCancelInfo;
import com.lanlatro.epark.parking.entity.ResReservedCheckInfo;
import com.lanlatro.epark.parking.entity.ResReservedStopInfo;
import com.lanlatro.epark.publics.bean.PtrParamInfo;
import com.lanlatro.epark.publics.bean.ResBaseList;
import com.lanlatro.epark.publics.helper.mvp.model.PagedDataModel;
import com.lanlatro.epark.publics.request.RequestParams;

import java.util.TreeMap;

import rx.Observable;

/**
 * Berth reservations: the reservable sections, check, apply and its result, cancel; as a paged
 * model, the pages of the user's reservations.
 */
public class ReservedModel extends PagedDataModel {

    /**
     * The districts with their sections and the berths free to reserve.
     */
    public Observable<ResReservedStopInfo> getReservedStops() {
        // No arguments beyond the method. The answer groups the sections under their districts.
        return apiService.fetchReservedStop(RequestParams.signParams(params("queryReservedSections")));
    }

    /**
     * The terms of reserving a berth of the section.
     */
    public Observable<ResReservedCheckInfo> checkReserved(String sectionId) {
        // Check before applyReserved: the answer holds the terms the user confirms.
        TreeMap<String, String> map = params("checkReserved");
        map.put("sectionid", sectionId);
        return apiService.fetchReservedCheck(RequestParams.signParams(map));
    }

    /**
     * Reserves a berth of the section for the plate.
     */
    public Observable<ResReservedApplyInfo> applyReserved(String sectionId, String carNumber) {
        TreeMap<String, String> map = params("applyReserved");
        map.put("sectionid", sectionId);
        // nullToEmpty makes a missing plate go out as an empty string instead of null.
        map.put("carnumber", RequestParams.nullToEmpty(carNumber));
        return apiService.fetchReservedApply(RequestParams.signParams(map));
    }

    /**
     * The berth and end time of a reservation just made.
     */
    public Observable<ResReservedApplyResultInfo> getApplyResult(String bookRecordId) {
        // bookRecordId is the bookrecordid of the applyReserved answer.
        TreeMap<String, String> map = params("queryReservedResult");
        map.put("bookrecordid", bookRecordId);
        return apiService.fetchReservedApplyResult(RequestParams.signParams(map));
    }

    /**
     * Cancels a reservation by the bookrecordid from the record list or the apply answer.
     */
    public Observable<ResReservedCancelInfo> cancelReserved(String bookRecordId) {
        TreeMap<String, String> map = params("cancelReserved");
        map.put("bookrecordid", bookRecordId);
        return apiService.fetchReservedCancel(RequestParams.signParams(map));
    }

    /**
     * A page of the user's reservations (ResReservedDetailInfo), newest first.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T1 extends ResBaseList> Observable<T1> fetchPage(PtrParamInfo page, String userId, String orderId) {
        // Only the page and the method name are passed on; userId and orderId are not sent.
        return (Observable) apiService.fetchReservedDetail(pageParams(page, "queryReservedRecords"));
    }
}
