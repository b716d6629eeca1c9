package com.lanlatro.epark.parking.pay;

import android.app.Activity;

import com.lanlatro.epark.parking.contract.PayResultContract;
import com.lanlatro.epark.publics.base.BasePresenter;
import com.lanlatro.epark.publics.contract.ApiContract;

/**
 * Payment result screen.
 */
public class PayResultPresenter extends BasePresenter<PayResultContract.ResultView, ApiContract> {

    public PayResultPresenter(Activity activity, PayResultContract.ResultView view, ApiContract api) {
        super(activity, view, api);
    }

    /**
     * Closes the result with RESULT_OK, which closes the payment screen under it too.
     */
    public void close() {
        // setResult has to come before finish, or the caller gets RESULT_CANCELED and stays open.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
