package com.lanlatro.epark.parking.contract;

import com.lanlatro.epark.publics.contract.LoadingView;
import com.lanlatro.epark.publics.helper.mvp.bean.ResPromotionEntity;

/**
 * Wallet recharge.
 */
public interface RechargeContract {

    /**
     * refreshBalance carries no value. The session balance must be updated before it is called,
     * because the view reads the balance from there.
     */
    interface RechargeView extends LoadingView {
        /**
         * The recharge limits told by the server.
         */
        void showTips(String tips);

        /**
         * The session balance has changed.
         */
        void refreshBalance();

        /**
         * The promotion the recharge has earned.
         */
        void showShareDialog(ResPromotionEntity entity);

        /**
         * Called as a recharge is sent: holds the recharge button for a while against paying twice.
         */
        void holdRechargeButton();
    }
}
