package com.lanlatro.epark.parking.contract;

import com.lanlatro.epark.parking.entity.ResOrderInfo;
import com.lanlatro.epark.publics.contract.LoadingView;

/**
 * The detail of an order opened by its id, to pay it.
 */
public interface ScanDetailContract {

    interface IView extends LoadingView {
        /**
         * The order as ScanDetailEntity.data carries it, including the couponno the pay calls
         * send.
         */
        void showDetail(ResOrderInfo order);
    }
}
