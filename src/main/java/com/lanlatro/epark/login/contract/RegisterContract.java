package com.lanlatro.epark.login.contract;

import com.lanlatro.epark.publics.contract.LoadingView;

/**
 * Registration screen contract. The screen needs only the loading view methods; the presenter
 * finishes it itself after a successful registration.
 */
public interface RegisterContract {

    /**
     * ForgetPwdActivity also implements this view, and uses it only to request the SMS code.
     */
    interface RegisterView extends LoadingView {
    }
}
