/*
 * Loading-view contract that tells an auto-pay screen whether auto-pay is enabled.
 */
package com.lanlatro.epark.trinity.home.contract;

import com.lanlatro.epark.publics.contract.LoadingView;

public interface AutoPayContract {

    interface AutoPayView extends LoadingView {
        void setAutoPayEnabled(boolean enabled);

    }


}
