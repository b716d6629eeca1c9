package com.lanlatro.epark.mine.presenter;

import android.app.Activity;

import com.synedex.ecarnetwork.subscriber.ApiSubscriber;
import com.synedex.ecarnetwork.util.rx.ProgressTransformer;
import com.lanlatro.epark.mine.contract.AutoPayContract.AutoPayView;
import com.lanlatro.epark.mine.entity.ResAutoPay;
import com.lanlatro.epark.mine.model.AutoPayModel;
import com.lanlatro.epark.publics.base.BasePresenter;

/**
 * Auto-pay switch of the settings screen.
 */
public class AutoPayPresenter extends BasePresenter<AutoPayView, AutoPayModel> {

    /**
     * Whether push is on, as the screen last told.
     */
    private boolean pushEnabled;

    public AutoPayPresenter(Activity activity, AutoPayView view, AutoPayModel model) {
        super(activity, view, model);
    }

    /**
     * @param state 1 on, 2 off; the view gets the state the server keeps afterwards
     */
    public void changeAutoPay(int state) {
        // The view is given the state the server stored, so a refused change shows as stored, not
        // as requested.
        requestManager.add(api.changeAutoPay(state)
                .compose(ProgressTransformer.<ResAutoPay>create(true, view))
                .subscribe(new ApiSubscriber<ResAutoPay>(activity, view) {
                    @Override
                    protected void onUserSuccess(ResAutoPay res) {
                        view.onAutoPayResult(res);
                    }
                }));
    }

    public void setPushEnabled(boolean pushEnabled) {
        this.pushEnabled = pushEnabled;
    }
}
