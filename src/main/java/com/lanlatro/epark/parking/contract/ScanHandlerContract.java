package com.lanlatro.epark.parking.contract;

import com.lanlatro.epark.publics.contract.LoadingView;

/**
 * The scan screen.
 */
public interface ScanHandlerContract {

    /**
     * A rejected result does not close the screen. Scanning resumes only through continueScan.
     */
    interface IView extends LoadingView {
        /**
         * The result was not taken; scanning goes on.
         */
        void continueScan();
    }
}
