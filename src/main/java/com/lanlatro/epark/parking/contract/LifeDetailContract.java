/*
 * View callbacks a presenter uses to hand over one category's shop details, or an error text,
 * besides loading.
 */
package com.lanlatro.epark.parking.contract;

import com.lanlatro.epark.parking.entity.ResCarLifeDetailtInfo;
import com.lanlatro.epark.publics.contract.LoadingView;

/**
 * The shops of one car-life category.
 */
public interface LifeDetailContract {

    interface IView extends LoadingView {
        void showLifeDetail(ResCarLifeDetailtInfo info);

        void showError(String msg);
    }
}
