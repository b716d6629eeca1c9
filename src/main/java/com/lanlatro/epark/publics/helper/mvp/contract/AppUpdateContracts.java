/*
 * A view contract for app updates: on top of LoadingView, it shows a normal or a forced update
 * from a ResAppUpdate and dismisses the dialog.
 */
package com.lanlatro.epark.publics.helper.mvp.contract;

import com.lanlatro.epark.http.mode.ResAppUpdate;
import com.lanlatro.epark.publics.contract.LoadingView;

public interface AppUpdateContracts {

    interface AppUpdateView extends LoadingView {

        void showUpdate(ResAppUpdate res);

        void showForceUpdate(ResAppUpdate res);

        void dismissDialog();
    }

}
