package com.lanlatro.epark.mine.contract;

import com.lanlatro.epark.mine.entity.ResAutoPay;
import com.lanlatro.epark.publics.contract.LoadingView;

/**
 * Only a view contract. AutoPayPresenter calls AutoPayModel directly.
 */
public interface AutoPayContract {

    interface AutoPayView extends LoadingView {
        /**
         * The auto-pay state the server now keeps (isautopay 1 on, 2 off).
         */
        void onAutoPayResult(ResAutoPay resAutoPay);
    }
}
