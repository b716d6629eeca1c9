package com.lanlatro.epark.login.contract;

import com.lanlatro.epark.http.entity.ResLoginInfo;
import com.lanlatro.epark.publics.contract.LoadingView;

/**
 * Login screen contract.
 */
public interface LoginContract {

    /**
     * A LoadingView, so presenters can pass it to ProgressTransformer and ApiSubscriber for
     * progress and server messages.
     */
    interface LoginView extends LoadingView {

        /**
         * The full phone number, also when a masked saved number is shown.
         */
        String getPhone();

        String getPassword();

        /**
         * Called after the session (user id and token) has been stored.
         */
        void onLoginSuccess(ResLoginInfo data);
    }
}
