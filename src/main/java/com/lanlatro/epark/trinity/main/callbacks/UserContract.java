/*
 * View contract for user screens: LoadingView plus callbacks that receive a UserModel for first
 * display and after an update.
 */
package com.lanlatro.epark.trinity.main.callbacks;

import com.lanlatro.epark.http.mode.UserModel;
import com.lanlatro.epark.publics.contract.LoadingView;

public interface UserContract {
    interface UserView extends LoadingView {
        void showUserInfo(UserModel data);

        void showUpdatedUserInfo(UserModel data);
    }
}
