package com.lanlatro.epark.parking.contract;

import com.lanlatro.epark.publics.contract.LoadingView;

/**
 * Payment screen: the presenter pays through the chosen channel and reports the wallet balance.
 */
public interface ParkingContract {

    /**
     * The balance is a boxed Double, so implementations must accept a null value.
     */
    interface ParkingView extends LoadingView {
        /**
         * The wallet balance as the server has it now.
         */
        void setBalance(Double balance);
    }
}
