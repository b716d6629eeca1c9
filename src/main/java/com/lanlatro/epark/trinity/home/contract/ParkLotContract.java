/*
 * Groups the callbacks a parking-lot view must implement. Most of the list callbacks carry a flag
 * saying whether the view should refresh.
 */
package com.lanlatro.epark.trinity.home.contract;

import android.support.annotation.NonNull;

import com.lanlatro.epark.http.mode.trinity.NearInfo;
import com.lanlatro.epark.http.mode.trinity.ParkingLotOrderInfo;
import com.lanlatro.epark.mine.entity.ResAutoPay;
import com.lanlatro.epark.publics.contract.LoadingView;
import com.lanlatro.epark.trinity.entity.ResParkLotPayInfo;

import java.util.List;

public interface ParkLotContract {

    /**
     * View callbacks for the parking-lot screen: orders, nearby parks, search, balance, lock and
     * auto-pay state.
     */
    interface ParkLotView extends LoadingView {

        /**
         * payInfo is annotated non-null, so implementations need not check it.
         */
        void onPayInfoLoaded(@NonNull ResParkLotPayInfo payInfo);

        void showParkingOrders(List<ParkingLotOrderInfo> lots, boolean isNeedRefresh);

        void onBalanceResult(boolean enough);

        void showNearParks(List<NearInfo> nearInfos, boolean needRefresh);

        /**
         * Two separate flags: whether any results were found, and whether the order list should be
         * updated.
         */
        void onSearchResult(boolean resultNotEmpty, boolean isUpdateOrder);

        void onSearchFinished(boolean searchOver);

        /**
         * Reports a lock change by list position, together with the new lock state string.
         */
        void onLockChanged(int position, String newLockState);

        void onAutoPayChanged(ResAutoPay resAutoPay);
    }


}
