/*
 * Loading-view contract that receives a list of ParkingOrderInfo and whether the view should
 * refresh.
 */
package com.lanlatro.epark.trinity.home.contract;

import com.lanlatro.epark.http.mode.trinity.ParkingOrderInfo;
import com.lanlatro.epark.publics.contract.LoadingView;

import java.util.List;

public interface ParkingOrderContract {

    interface ParkingOrderView extends LoadingView {

        void showParkingOrders(List<ParkingOrderInfo> orderInfos, boolean needRefresh);


    }


}
