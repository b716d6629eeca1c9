/*
 * Declares CountdownView2, a view contract that adds nothing to LoadingView.
 */
package com.lanlatro.epark.publics.helper.mvp.contract;

import com.lanlatro.epark.publics.contract.LoadingView;

public interface CountdownContracts {

    interface CountdownView2 extends LoadingView {
    }
}
