/*
 * Locks or unlocks a parking order on the server and, for a logged-in user, looks up an order's
 * current state to open the matching follow-up screen. Both requests run as Rx subscriptions with
 * a progress indicator bound to the parking activity. Each subscription is added to one lazily
 * created RequestManager. lockOrder reports back through HomeView, while loadOrder fetches the
 * order list, matches it by order ID and picks the next activity from the matched order. clearRefs
 * cancels pending requests and drops the activity and view, and the other methods rely on both, so
 * call them only before clearRefs.
 */
package com.lanlatro.epark.parking.pay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.synedex.ecarnetwork.bean.ResBase;
import com.synedex.ecarnetwork.http.client.ApiClient;
import com.synedex.ecarnetwork.http.exception.CommonException;
import com.synedex.ecarnetwork.subscriber.ApiSubscriber;
import com.synedex.ecarnetwork.rx.manager.RequestManager;
import com.synedex.ecarnetwork.util.rx.ProgressTransformer;
import com.lanlatro.epark.prefs.UserSession;
import com.lanlatro.epark.activity.manage.home.HomeView;
import com.lanlatro.epark.http.mode.trinity.ParkingOrderInfo;
import com.lanlatro.epark.http.mode.trinity.ParkingOrderInfoModel;
import com.lanlatro.epark.trinity.home.ui.activity.RoadParkingActivity;
import com.lanlatro.epark.parking.entity.PayResultInfo;
import com.lanlatro.epark.parking.ui.activity.AutonomyPayPostActivity;
import com.lanlatro.epark.parking.ui.activity.PayResultCountDownActivity;
import com.lanlatro.epark.publics.config.UrlConfig;
import com.lanlatro.epark.publics.request.RequestParams;
import com.lanlatro.epark.publics.api.ParkApi;
import com.lanlatro.epark.publics.data.DataSource;
import com.lanlatro.epark.util.ActivityNavigator;
import com.lanlatro.epark.util.ToastUtil;

import java.util.TreeMap;

import rx.Subscription;

/**
 * DESC:  订单锁定及跳转处理
 */
public class ParkingOrderPresenter {
    /**
     * Created on the first loadOrder call and reused afterwards.
     */
    private DataSource orderModel;
    /**
     * Last lock value sent to the server; only lockOrder writes it.
     */
    private String lockState;
    /**
     * Collects the subscriptions started here so clearRefs can release them together; whichever of
     * lockOrder or loadOrder runs first creates it.
     */
    private RequestManager requestManager;
    private RoadParkingActivity activity;
    private HomeView homeView;

    /**
     * Both references stay until clearRefs nulls them; the callbacks use them for progress,
     * messages and navigation.
     */
    public ParkingOrderPresenter(RoadParkingActivity activity, HomeView homeView) {
        this.activity = activity;
        this.homeView = homeView;
    }

    /******
     * 锁定订单
     ******/
    public void lockOrder(String orderId, String lockFlag) {
        if (requestManager == null) requestManager = new RequestManager();
        // Example: lockFlag "1" sends lock "2"; "0", null or any other value sends "1".
        lockState = isLockFlag(lockFlag) ? "2" : "1"; //  锁定状态的开关转换
        TreeMap<String, String> stdParams = RequestParams
                .buildStdParamsWithVersion();
        stdParams.put(RequestParams.METHOD_KEY, "lockOrder");
        stdParams.put("orderid", orderId);
        stdParams.put("lock", lockState);
        // All keys are put first, so signParams receives the complete, key-sorted TreeMap.
        TreeMap<String, String> params = RequestParams.signParams(stdParams);
        Subscription subscription = ApiClient.getInstance()
                .createService(ParkApi.class, UrlConfig.stdUrl)
                .fetchBase(params)
                .compose(ProgressTransformer.applyProgress(true, activity))
                .subscribe(new ApiSubscriber<ResBase>(activity, activity) {
                               @Override
                               protected void onSuccess(ResBase resBase) {
                                   // The view gets the inverted flag, not lockState: lockFlag "1"
                                   // yields "0", anything else yields "1".
                                   String lock = invertLockFlag(lockFlag);
                                   ToastUtil.showToast(activity, resBase.msg);
                                   homeView.updateLock(false, lock);
                               }
                           }
                );
        requestManager.add(subscription);
    }

    private boolean isLockFlag(String lockFlag) {
        // Only the exact string "1" matches; a null flag gives false without error because the
        // literal is the receiver.
        return "1".equals(lockFlag);
    }

    private String invertLockFlag(String lockFlag) {
        return isLockFlag(lockFlag) ? "0" : "1";
    }

    /***
     * 清除内存
     ***/
    public void clearRefs() {
        // Pending requests are released first, so no late answer reaches the cleared references.
        if (requestManager != null) requestManager.clear();
        this.activity = null;
        this.homeView = null;
    }

    /********
     * 查询订单并跳转到对应页面
     ********/
    public void loadOrder(final ParkingOrderInfo curInfo) {
        // Does nothing for a user who is not logged in, so no progress indicator or message
        // appears.
        if (!UserSession.getInstance().isLogin()) return;
        if (orderModel == null) {
            orderModel = new DataSource();
            // Also created here, since loadOrder may run before any lockOrder call.
            if (requestManager == null) requestManager = new RequestManager();
        }
        Subscription subscribe = orderModel
                .queryParkingOrders()
                .compose(ProgressTransformer.applyProgress(true, activity))
                .subscribe(new ApiSubscriber<ParkingOrderInfoModel>(activity, activity) {
                    @Override
                    protected void onCheckFailed(CommonException e) {
                        // Only a check failure resets the navigator state; a request failure just
                        // shows the message.
                        ActivityNavigator.resetState();
                        activity.showMsg(e.getMsg());
                    }

                    @Override
                    protected void onSuccess(ParkingOrderInfoModel parkingOrderInfoModel) {
                        // A null result, when the order is not in the list, makes navigateToOrder
                        // show the completed-order tip.
                        ParkingOrderInfo matchedOrder = findMatchingOrder(parkingOrderInfoModel, curInfo);
                        navigateToOrder(matchedOrder);
                    }

                    @Override
                    protected void onRequestFailed(CommonException e) {
                        activity.showMsg(e.getMsg());
                    }
                });
        requestManager.add(subscribe);
    }

    /**
     * Returns the first listed order whose orderid equals curInfo's, or null for a null, data-less
     * or empty model or when none matches; curInfo.orderid must not be null.
     */
    private ParkingOrderInfo findMatchingOrder(ParkingOrderInfoModel model, ParkingOrderInfo curInfo) {
        if (model == null || model.parkdata == null || model.parkdata.isEmpty()) {
            return null;
        }
        for (ParkingOrderInfo info : model.parkdata) {
            if (curInfo.orderid.equals(info.orderid)) {
                return info;
            }
        }
        return null;
    }

    private void navigateToOrder(ParkingOrderInfo order) {
        // A missing match and an order with an empty ID are both shown as a finished order.
        if (order == null || TextUtils.isEmpty(order.orderid)) {
            showTips("您的订单已完成");
        } else {
            Intent intent = new Intent();
            // The detail case opens AutonomyPayPostActivity with both the ID and the whole order;
            // an order that is neither detail nor countdown opens nothing.
            if (order.isToContributeDetail()) {
                intent.setClass(activity, AutonomyPayPostActivity.class);
                intent.putExtra("orderid", order.orderid);
                intent.putExtra("timeinfo", order);
                activity.startActivity(intent);
            } else if (order.isToContributeCountDown()) {
                intent.setClass(activity, PayResultCountDownActivity.class);
                // The countdown page gets the order's free-pay message marked as success, plus the
                // countdown only when the order carries one.
                PayResultInfo info = new PayResultInfo(order.freepaymessage, true);
                if (order != null && order.countdown != null) {
                    info.setCountdown(order.countdown);
                }
                intent.putExtra("PayResultInfo", info);
                activity.startActivity(intent);
            }
        }
    }

    /******
     * 显示订单提示
     ******/
    public void showTips(String strTips) {
        // Opens the same AutonomyPayPostActivity as the detail case, but with only a "msgtips"
        // extra and no order ID.
        Bundle bundle = new Bundle();
        bundle.putSerializable("msgtips", strTips);
        ActivityNavigator.startActivity(activity, AutonomyPayPostActivity.class, bundle);
    }
}
