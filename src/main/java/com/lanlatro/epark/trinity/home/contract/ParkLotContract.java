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
     * View callbacks for the parking-lot screen: orders, nearby parks, auto-pay state, and
     * refresh, empty and error states.
     */
    interface ParkLotView extends LoadingView {

        /**
         * payInfo is declared non-null, so callers must not pass null.
         */
        void showParkLotPay(@NonNull ResParkLotPayInfo payInfo);

        void showParkLotOrders(List<ParkingLotOrderInfo> lots, boolean isNeedRefresh);

        void setLoading(boolean isShowLoading);

        /**
         * The start of a refresh and its outcome are reported through separate flags.
         */
        void setRefreshState(boolean beginRefresh, boolean isRefreshSuccess);

        void showNearParks(List<NearInfo> nearInfos, boolean needRefresh);

        void setEmptyState(boolean isFailure);

        void showAutoPay(ResAutoPay resAutoPay);

        void showError(int error, String msg);
    }


}
