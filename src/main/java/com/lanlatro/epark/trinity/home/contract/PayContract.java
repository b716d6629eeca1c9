/*
 * Payment view contract that reports a result URL and whether payment succeeded.
 */
package com.lanlatro.epark.trinity.home.contract;

import com.lanlatro.epark.publics.contract.LoadingView;

public interface PayContract {

    interface PayView extends LoadingView {
        void showPayResult(String url, boolean isSuccess);
    }
}
