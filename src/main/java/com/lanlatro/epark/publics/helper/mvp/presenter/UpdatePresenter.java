/*
 * checkUpdate runs the model's update request through the progress transformer and adds the
 * subscription to requestManager. On success it stores the answer before choosing which view call
 * to make, so getUpdateInfo returns whatever the latest successful check brought.
 */
package com.lanlatro.epark.publics.helper.mvp.presenter;

import android.app.Activity;

import com.lanlatro.epark.http.mode.ResAppUpdate;
import com.lanlatro.epark.publics.base.BasePresenter;
import com.lanlatro.epark.publics.helper.mvp.contract.AppUpdateContracts;
import com.lanlatro.epark.publics.helper.mvp.model.AppUpdateModel;
import com.synedex.ecarnetwork.subscriber.ApiSubscriber;
import com.synedex.ecarnetwork.util.rx.ProgressTransformer;

import rx.Subscription;

/**
 * Asks the server whether a newer version exists and tells the view: an optional update, a
 * forced one, or none (dismissDialog).
 */
public class UpdatePresenter extends BasePresenter<AppUpdateContracts.AppUpdateView, AppUpdateModel> {

    /**
     * Only onUserSuccess assigns it, so a failed check leaves the earlier answer in place; it is
     * also set when no update is offered.
     */
    private ResAppUpdate updateInfo;

    public UpdatePresenter(Activity activity, AppUpdateContracts.AppUpdateView view, AppUpdateModel model) {
        super(activity, view, model);
    }

    public void checkUpdate(boolean showProgress) {
        Subscription subscription = api.checkUpdate()
                .compose(ProgressTransformer.<ResAppUpdate>create(showProgress, view))
                .subscribe(new ApiSubscriber<ResAppUpdate>(activity, view) {
                    @Override
                    protected void onUserSuccess(ResAppUpdate update) {
                        updateInfo = update;
                        // A missing data block counts as no update, and only isupdate exactly "1"
                        // offers one; "0", null or any other value all end in dismissDialog.
                        if (update.data == null || !"1".equals(update.data.isupdate)) {
                            view.dismissDialog();
                        } else if ("1".equals(update.data.isforce)) {
                            view.showForceUpdate(update);
                        } else {
                            view.showUpdate(update);
                        }
                    }
                });
        requestManager.add(subscription);
    }

    /**
     * The answer of the last check, or null before one has arrived.
     */
    public ResAppUpdate getUpdateInfo() {
        return updateInfo;
    }
}
