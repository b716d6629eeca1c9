/*
 * View contract for a charging order: besides loading, it receives the order status or the full
 * ChargingOrderInfo, each with a refresh flag.
 */
package com.lanlatro.epark.trinity.home.contract;

import com.lanlatro.epark.http.mode.trinity.ChargingOrderInfo;
import com.lanlatro.epark.publics.contract.LoadingView;

public interface ChargingOrderContract {
    interface ChargingOrderView extends LoadingView {
        void showOrderStatus(String orderStatus, boolean isNeedRefresh);

        void showChargingOrder(ChargingOrderInfo orderInfo, boolean needRefresh);
    }
}
