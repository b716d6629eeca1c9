package com.lanlatro.epark.parking.contract;

import com.lanlatro.epark.http.mode.ResCarPlate;
import com.lanlatro.epark.publics.contract.LoadingView;

import java.util.List;

/**
 * The user's bound plates.
 */
public interface CarPlateContract {

    /**
     * The screen for the bound plates. Its progress and errors go through LoadingView, and plates
     * go through showPlates.
     */
    interface IView extends LoadingView {
        void setHasData(boolean hasData);

        void showPlates(List<ResCarPlate> plates);

        /**
         * reached is true when no more plates may be bound.
         */
        void setMaxCount(int maxCount, boolean reached);

        void onPlateAdded();
    }
}
