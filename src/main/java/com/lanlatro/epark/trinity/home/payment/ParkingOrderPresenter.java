/*
 * Loads the user's parking orders and passes them to the view. loadOrders clears the tracked
 * requests before starting its own query and records whether any orders came back in hasOrders.
 * When the timer preference is on and at least one order is prepaid, it starts UpdateService with
 * the whole list. User errors are shown as a toast, request failures are ignored, and reload is
 * loadOrders without a progress indicator.
 */
package com.lanlatro.epark.trinity.home.payment;

import android.app.Activity;
import android.content.Intent;

import com.synedex.ecarnetwork.http.exception.CommonException;
import com.synedex.ecarnetwork.util.rx.ProgressTransformer;
import com.synedex.ecarnetwork.subscriber.ApiSubscriber;
import com.lanlatro.epark.prefs.AppPrefs;
import com.lanlatro.epark.prefs.UserSession;
import com.lanlatro.epark.http.mode.trinity.ParkingOrderInfo;
import com.lanlatro.epark.http.mode.trinity.ParkingOrderInfoModel;
import com.lanlatro.epark.publics.base.BasePresenter;
import com.lanlatro.epark.service.UpdateService;
import com.lanlatro.epark.trinity.home.contract.ParkingOrderContract.ParkingOrderView;
import com.lanlatro.epark.trinity.home.model.ParkingOrderModel;

import java.io.Serializable;
import java.util.List;

import rx.Subscription;

/**
 * 我的停车单控制
 */
public class ParkingOrderPresenter extends BasePresenter<ParkingOrderView, ParkingOrderModel> {

    /**
     * False until the first successful load, and an error keeps the last value.
     */
    private boolean hasOrders;

    public ParkingOrderPresenter(Activity activity, ParkingOrderView view, ParkingOrderModel dataSource) {
        super(activity, view, dataSource);
    }

    public boolean getHasOrders() {
        return hasOrders;
    }

    private boolean isLoggedIn(){
        return UserSession.getInstance().isLoggedIn();
    }

    public void reload(){
        loadOrders(false);
    }

    public void loadOrders(boolean showProgress) {
        // Clearing first means the tracked requests hold only this query's subscription.
        requestManager.clear();
        // onBackpressureLatest keeps only the newest pending result when the subscriber falls
        // behind.
        Subscription subscription = getDataSource().queryParkingOrders().onBackpressureLatest()
                .compose(ProgressTransformer.create(showProgress, view))
                .subscribe(new ApiSubscriber<ParkingOrderInfoModel>(activity, view) {
                    @Override
                    protected void onUserSuccess(ParkingOrderInfoModel resParkUnfinishedEntityInfo) {
                        handleOrders(resParkUnfinishedEntityInfo);
                    }

                    protected void handleOrders(ParkingOrderInfoModel resParkUnfinishedEntityInfo) {
                        List<ParkingOrderInfo> infos = resParkUnfinishedEntityInfo.parkdata;
                        // A null or empty parkdata gives false, and the view still receives that
                        // list as it came.
                        hasOrders = infos != null && !infos.isEmpty();
                        if (hasOrders && AppPrefs.isTimerEnabled(activity)) {
                            boolean hasPrePaid = false;
                            for (ParkingOrderInfo info : infos) {
                                if (info.isPrePaid()) {
                                    hasPrePaid = true;
                                    break;
                                }
                            }
                            // The service starts only when at least one order is prepaid, but it
                            // receives every order, not just the prepaid ones.
                            if (hasPrePaid) {//存在预付订单时，启动服务并传递订单信息
                                Intent startIntent = new Intent(activity, UpdateService.class);
                                startIntent.putExtra("service", 1);
                                // The cast requires the runtime list to be Serializable, otherwise
                                // a ClassCastException is thrown.
                                startIntent.putExtra("timeInfos", (Serializable)infos);
                                activity.startService(startIntent);
                            }
                        }
                        view.showParkingOrders(infos, hasOrders);
                    }

                    @Override
                    protected void onUserError(CommonException e) {
                       view.showToast(e.getMsg());
                    }

                    @Override
                    protected void onRequestFailed(CommonException e) {
                        //此类错误不做处理
                    }
                });
        requestManager.add(subscription);
    }
}
