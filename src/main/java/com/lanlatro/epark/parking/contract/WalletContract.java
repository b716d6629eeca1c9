package com.lanlatro.epark.parking.contract;

import com.lanlatro.epark.publics.contract.LoadingView;

/**
 * The wallet screen.
 */
public interface WalletContract {

    /**
     * showBalance takes no value. The session must already hold the new balance when it is called.
     */
    interface IView extends LoadingView {
        /**
         * The balance has been stored in the session; the screen shows it from there.
         */
        void showBalance();
    }
}
