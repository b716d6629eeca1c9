/*
 * The result screen's view, told through one callback once the payment's promotion has loaded.
 */
package com.lanlatro.epark.parking.contract;

import com.lanlatro.epark.publics.contract.LoadingView;
import com.lanlatro.epark.publics.helper.mvp.bean.ResPromotionEntity;

/**
 * The payment result screen.
 */
public interface PayResultContract {

    interface ResultView extends LoadingView {
        void onPromotionLoaded(ResPromotionEntity entity);
    }
}
