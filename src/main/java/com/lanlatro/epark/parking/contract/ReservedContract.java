package com.lanlatro.epark.parking.contract;

import com.lanlatro.epark.http.mode.ResCarPlate;
import com.lanlatro.epark.parking.entity.ResReservedApplyResultInfo;
import com.lanlatro.epark.parking.entity.ResReservedCancelInfo;
import com.lanlatro.epark.parking.entity.ResReservedCheckInfo;
import com.lanlatro.epark.parking.entity.ResReservedStopInfo;
import com.lanlatro.epark.publics.contract.LoadingView;

import java.util.List;

/**
 * The reservation screens: searching a section to reserve on, and the user's reservations.
 */
public interface ReservedContract {

    /**
     * The calls follow the reservation steps. showStops lists the sections, and showCheck gives
     * the terms for the chosen one. showApplyResult gives the reservation made, and showPlates
     * offers the cars to reserve for.
     */
    interface ISearchView extends LoadingView {
        /**
         * The districts, each with its sections in sectionlist.
         */
        void showStops(List<ResReservedStopInfo> areas);

        void showPlates(List<ResCarPlate> plates);

        /**
         * The section can be reserved on these terms; the screen asks to confirm them.
         */
        void showCheck(ResReservedCheckInfo info);

        /**
         * The reservation is made.
         */
        void showApplyResult(ResReservedApplyResultInfo info);
    }

    /**
     * Takes the answer of cancelReserved for a reservation in the record list.
     */
    interface IRecordView extends LoadingView {
        void onCancelled(ResReservedCancelInfo info);
    }
}
