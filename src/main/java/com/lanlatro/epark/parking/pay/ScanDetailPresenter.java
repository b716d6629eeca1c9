/*
 * Loads one scanned order through ScanDetailModel while a progress indicator shows, and hands the
 * order's data to the view. The subscription is kept in requestManager with the presenter's other
 * live requests.
 */
package com.lanlatro.epark.parking.pay;

import android.app.Activity;

import com.lanlatro.epark.parking.contract.ScanDetailContract;
import com.lanlatro.epark.parking.entity.ScanDetailEntity;
import com.lanlatro.epark.parking.model.ScanDetailModel;
import com.lanlatro.epark.publics.base.BasePresenter;
import com.synedex.ecarnetwork.subscriber.ApiSubscriber;
import com.synedex.ecarnetwork.util.rx.ProgressTransformer;

import rx.Subscription;

/**
 * Loads the order of the detail screen; a refusal is shown by the subscriber.
 */
public class ScanDetailPresenter extends BasePresenter<ScanDetailContract.IView, ScanDetailModel> {

    public ScanDetailPresenter(Activity activity, ScanDetailContract.IView view, ScanDetailModel api) {
        super(activity, view, api);
    }

    /**
     * orderId goes to the model as given. Each call starts a new request, so calling again loads
     * the order afresh.
     */
    public void loadDetail(String orderId) {
        Subscription subscription = api.reqScanDetail(orderId)
                .compose(ProgressTransformer.applyProgress(true, view))
                .subscribe(new ApiSubscriber<ScanDetailEntity>(activity, view) {
                    @Override
                    protected void onSuccess(ScanDetailEntity entity) {
                        // A success whose data is null shows nothing and leaves the screen as it
                        // was.
                        if (null != entity.data) {
                            view.showDetail(entity.data);
                        }
                    }
                });
        requestManager.add(subscription);
    }
}
