package com.lanlatro.epark.parking.contract;

import com.lanlatro.epark.publics.contract.LoadingView;

/**
 * Plate verification by frame and engine number; the screen needs the loading view only.
 */
public interface VeriCarContract {

    /**
     * Adds no calls of its own, so the presenter can only drive LoadingView.
     */
    interface IView extends LoadingView {
    }
}
