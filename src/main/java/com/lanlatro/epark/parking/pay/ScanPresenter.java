package com.lanlatro.epark.parking.pay;

import android.app.Activity;
import android.content.Intent;

import com.lanlatro.epark.parking.contract.ScanHandlerContract;
import com.lanlatro.epark.parking.ui.activity.ScanParkDetailActivity;
import com.lanlatro.epark.publics.base.BasePresenter;
import com.lanlatro.epark.publics.contract.ApiContract;
import com.lanlatro.epark.trinity.home.ui.activity.FastChargeActivity;
import com.lanlatro.epark.trinity.home.ui.fragment.FastChargeFragment;

/**
 * Acts on what the scan screen read: a parking order's code opens the order, a charging pile's
 * code opens charging.
 */
public class ScanPresenter extends BasePresenter<ScanHandlerContract.IView, ApiContract> {

    /**
     * Request code of the charging screen; the scan screen closes when it returns RESULT_OK.
     */
    public static final int REQUEST_CHARGE = 3;

    public ScanPresenter(Activity activity, ScanHandlerContract.IView view, ApiContract api) {
        super(activity, view, api);
    }

    /**
     * A code read in charging mode: the pile's number, handed on to the charging screen.
     */
    public void handleManualResult(String result) {
        // Started for a result with REQUEST_CHARGE, so the scan screen can close when charging
        // returns RESULT_OK. The code goes on as read, as the pile code.
        activity.startActivityForResult(new Intent(activity, FastChargeActivity.class)
                .putExtra(FastChargeFragment.KEY_PILE_CODE, result), REQUEST_CHARGE);
    }

    /**
     * The order of the scanned code, to pay it.
     */
    public void queryOrder(String orderId) {
        // Started without a result, so the scan screen stays open under the order detail.
        activity.startActivity(new Intent(activity, ScanParkDetailActivity.class).putExtra("orderid", orderId));
    }
}
