/*
 * View callbacks a presenter uses to hand over the category list, or an error text, besides
 * loading.
 */
package com.lanlatro.epark.parking.contract;

import com.lanlatro.epark.parking.entity.ResCarLifeListInfo;
import com.lanlatro.epark.publics.contract.LoadingView;

/**
 * Car-life service categories.
 */
public interface LifeListContract {

    interface IView extends LoadingView {
        void showLifeList(ResCarLifeListInfo info);

        void showError(String msg);
    }
}
