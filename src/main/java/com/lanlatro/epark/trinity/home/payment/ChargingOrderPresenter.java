/*
 * Sends charging-order queries and stop requests through ChargeModel and turns each answer into
 * view updates. Both public calls share load, which registers the subscription with requestManager
 * and shows progress when asked. On success, load reports one of three outcomes: just the server
 * message, a running order, or an ended order with the reason its endtype gives.
 */
package com.lanlatro.epark.trinity.home.payment;

import android.app.Activity;

import com.lanlatro.epark.http.mode.trinity.ChargingOrderInfo;
import com.lanlatro.epark.publics.base.BasePresenter;
import com.lanlatro.epark.trinity.home.contract.ChargingOrderContract.ChargingOrderView;
import com.lanlatro.epark.trinity.home.model.ChargeModel;
import com.synedex.ecarnetwork.subscriber.ApiSubscriber;
import com.synedex.ecarnetwork.util.rx.ProgressTransformer;

import rx.Observable;

/**
 * 充电订单控制: loads the charging order and stops the charge. While the order runs, the view is
 * told to refresh; once isendcharge says it has ended, it is not.
 */
public class ChargingOrderPresenter extends BasePresenter<ChargingOrderView, ChargeModel> {

    public ChargingOrderPresenter(Activity activity, ChargingOrderView view, ChargeModel api) {
        super(activity, view, api);
    }

    /**
     * @param orderId the order, or null for the user's running charge
     */
    public void queryOrder(String orderId, boolean showProgress) {
        load(api.queryChargingOrder(orderId), showProgress);
    }

    public void stopCharge(String orderId) {
        // Stopping always shows progress, unlike a query, where the caller chooses.
        load(api.stopCharge(orderId), true);
    }

    private void load(Observable<ChargingOrderInfo> request, boolean showProgress) {
        requestManager.add(request.compose(ProgressTransformer.<ChargingOrderInfo>create(showProgress, view))
                .subscribe(new ApiSubscriber<ChargingOrderInfo>(activity, view) {
                    @Override
                    protected void onUserSuccess(ChargingOrderInfo info) {
                        // When the answer is not a charge, only its msg is shown, with the running
                        // flag false, and the order itself is not drawn.
                        if (info.isNotCharging()) {
                            view.showOrderStatus(info.msg, false);
                            return;
                        }
                        // Any isendcharge value other than 1 counts as running. For example, 0
                        // gives running true and the status 充电中.
                        boolean running = info.isendcharge != 1;
                        view.showChargingOrder(info, running);
                        view.showOrderStatus(running ? "充电中" : endText(info), running);
                    }
                }));
    }

    /**
     * endtype 1 means the battery is full, 2 means charging was stopped, and 3 means the wallet
     * balance ran out. Any other value gives the general ended text.
     */
    private static String endText(ChargingOrderInfo info) {
        switch (info.endtype) {
            case 1:
                return "电池已充满，充电结束";
            case 2:
                return "已停止充电";
            case 3:
                return "钱包余额不足，充电结束";
            default:
                return "充电已结束";
        }
    }
}
