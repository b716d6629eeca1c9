/*
 * Runs the home screen. It fetches base info, caches it in a static field that the static
 * availability checks read, and pushes it into the home configuration items and the view. It then
 * polls again every 60 seconds while road parking, parking lot or charging is available. The loop
 * runs refresh → loadBaseInfo → applyBaseInfo and scheduleRefresh, then the handler calls
 * loadBaseInfo(true) for each later poll. checkCountDownOrders is a separate path: it queries
 * parking orders and opens either the countdown screen or the order list. destroy must run to stop
 * the timer, clear requests and dismiss the dialog.
 */
package com.lanlatro.epark.trinity.main.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.synedex.ecarnetwork.http.exception.CommonException;
import com.synedex.ecarnetwork.subscriber.ApiSubscriber;
import com.synedex.ecarnetwork.rx.manager.RequestManager;
import com.synedex.ecarnetwork.util.rx.ProgressTransformer;
import com.lanlatro.epark.configure.ConfigureManager;
import com.lanlatro.epark.configure.model.Home;
import com.lanlatro.epark.configure.model.ItemConfigure;
import com.lanlatro.epark.http.mode.trinity.ActInfo;
import com.lanlatro.epark.http.mode.trinity.ArticleMapInfo;
import com.lanlatro.epark.http.mode.trinity.BaseInfoModel;
import com.lanlatro.epark.http.mode.trinity.BindCarInfo;
import com.lanlatro.epark.http.mode.trinity.NewsflashInfo;
import com.lanlatro.epark.http.mode.trinity.ParkingOrderInfo;
import com.lanlatro.epark.http.mode.trinity.ParkingOrderInfoModel;
import com.lanlatro.epark.parking.entity.PayResultInfo;
import com.lanlatro.epark.parking.ui.activity.PayResultCountDownActivity;
import com.lanlatro.epark.parking.ui.dialog.AddCarDialog;
import com.lanlatro.epark.prefs.AppPrefs;
import com.lanlatro.epark.prefs.UserSession;
import com.lanlatro.epark.publics.base.BasePresenter;
import com.lanlatro.epark.publics.base.BaseSubscriber;
import com.lanlatro.epark.publics.helper.mvp.bean.ResPromotionEntity;
import com.lanlatro.epark.service.UpdateService;
import com.lanlatro.epark.trinity.main.callbacks.MainContract;
import com.lanlatro.epark.trinity.main.model.HomeModel;
import com.lanlatro.epark.util.ActivityNavigator;

import java.io.Serializable;
import java.util.List;
import java.util.Set;

import rx.Subscription;

public class HomePresenter extends BasePresenter<MainContract.MainView, HomeModel> {

    /**
     * Holds only the order query from checkCountDownOrders. Base-info loads use the inherited
     * requestManager, so clearing one does not touch the other.
     */
    private RequestManager subscriptions = new RequestManager();

    private Home homeConfigure;
    private Set<String> hiddenItemKeys;

    /**
     * Static, so every presenter instance and the static checks share it. It stays null until the
     * first successful load goes through applyBaseInfo; failures never set it.
     */
    private static BaseInfoModel cachedBaseInfo;

    private Handler refreshHandler;
    /**
     * Availability seen at the last applied load. Automatic refreshes compare these with a new
     * model's raw flags to decide whether to re-apply.
     */
    private boolean lastRoadParking = false;
    private boolean lastParkingLot = false;
    private boolean lastCharging = false;

    public HomePresenter(Activity activity, MainContract.MainView view, HomeModel model) {
        super(activity, view, model);

        // The configuration is read once here, and getHomeConfigure returns this same object for
        // the presenter's lifetime.
        homeConfigure = ConfigureManager.getConfigure().getHome();
    }

    public Home getHomeConfigure() {
        return homeConfigure;
    }

    public static BaseInfoModel getBaseInfo() {
        return cachedBaseInfo;
    }

    public static boolean hasBaseInfo() {
        return getBaseInfo() != null;
    }

    /**
     * Availability needs both the app's support configuration and the cached server flag. For
     * example, if support is true but nothing has loaded yet, the result is false.
     */
    public static boolean isRoadParkingAvailable() {
        return ConfigureManager.getSupport().isRoadParkingAvailable() &&
                hasBaseInfo() && getBaseInfo().isRoadParking();
    }

    public static boolean isParkingLotAvailable() {
        return ConfigureManager.getSupport().isParkingLotAvailable() &&
                hasBaseInfo() && getBaseInfo().isParkingLot();
    }

    public static boolean isChargingAvailable() {
        return ConfigureManager.getSupport().isChargingAvailable() &&
                hasBaseInfo() && getBaseInfo().isCharging();
    }

    /**
     * 清空缓存的基础信息并重新应用
     */
    public void reloadBaseInfo() {
        // Does nothing when nothing is cached. Otherwise the same cached object is passed to
        // applyBaseInfo after clear, so the items and view are rebuilt from what clear leaves.
        if (getBaseInfo() != null) {
            getBaseInfo().clear();
            applyBaseInfo(getBaseInfo());
        }
    }

    /**
     * 查询停车订单，判断是否需要做倒计时
     */
    public void checkCountDownOrders(){
        // Earlier order queries are cleared before the new one is added, so only the latest query
        // stays in subscriptions.
        subscriptions.clear();
        Subscription subscription = getDataSource().queryParkingOrders()
                .compose(ProgressTransformer.create(true, view))
                .subscribe(new ApiSubscriber(activity,view){

                    @Override
                    protected void onSuccess(Object data) {
                        // The result is assumed to be a ParkingOrderInfoModel; any other type
                        // fails the cast.
                        handleParkingOrders((ParkingOrderInfoModel)data);
                    }

                    protected void handleParkingOrders(ParkingOrderInfoModel data){
                        boolean contributeCountDown = false;
                        // The first order needing a countdown opens the countdown screen; the
                        // order list opens only when none does (a null parkdata means no orders).
                        if (data.parkdata != null)
                        for (ParkingOrderInfo order : data.parkdata) {
                            if (order.isToContributeCountDown()) {// 只要有任意订单需要倒计时，就跳转
                                Intent intent = new Intent();
                                intent.setClass(activity, PayResultCountDownActivity.class);
                                PayResultInfo info = new PayResultInfo(order.freepaymessage, true);
                                // The countdown is set only when the order carries one; otherwise
                                // PayResultInfo keeps whatever it was built with.
                                if (order.countdown != null) {
                                    info.setCountdown(order.countdown);
                                }
                                intent.putExtra("PayResultInfo", info);
                                activity.startActivity(intent);
                                contributeCountDown = true;
                                break;
                            }
                        }
                        if (!contributeCountDown) {
                            ActivityNavigator.toParkingOrders(activity);
                        }
                    }
                });
        subscriptions.add(subscription);
    }


    /**
     * A manual refresh: it always loads base info and applies the result.
     */
    public void refresh() {
        refreshIfNeeded(false);
    }

    /**
     * Cancels any pending timer message first. With autoRefresh true it stops there and starts no
     * load, so polling halts until a manual refresh or a successful load reschedules it.
     */
    public void refreshIfNeeded(boolean autoRefresh) {
        if (refreshHandler != null) {
            refreshHandler.removeMessages(0);
        }
        if (!autoRefresh) {
            loadBaseInfo(false);
        }
    }

    private void loadBaseInfo(boolean autoRefresh) {
        // Clears the earlier base-info requests held in the inherited requestManager before this
        // one is added.
        requestManager.clear();
        Subscription subscription =getDataSource().queryBaseInfo()
                .compose(ProgressTransformer.create(false, view))
                .subscribe(new BaseSubscriber(activity, view) {

                    @Override
                    protected void onFailed(Object data) {
                        // A failure goes through BaseSubscriber's own onFailed handling and then
                        // hides loading; the cache is left as it was.
                        handleBaseInfo((BaseInfoModel) data);
                    }

                    @Override
                    protected void onSuccess(Object data) {
                        applyLoaded((BaseInfoModel) data);
                    }

                    protected void applyLoaded(BaseInfoModel model) {
                        // Manual loads always apply. Automatic loads apply only if a flag changed.
                        // Example: last flags (true, false, false) and a model with road=true,
                        // lot=false, charging=false means nothing is applied, but the loading
                        // state and timer below still run.
                        if (!autoRefresh
                                || lastRoadParking != model.isRoadParking()
                                || lastParkingLot != model.isParkingLot()
                                || lastCharging != model.isCharging()) {

                            applyBaseInfo(model);

                            // These are recorded after applyBaseInfo has updated the cache, so
                            // they combine the support configuration with the new model's flags.
                            lastRoadParking = isRoadParkingAvailable();
                            lastParkingLot = isParkingLotAvailable();
                            lastCharging = isChargingAvailable();
                        }

                        setRefreshing(true);
                        // Runs after every successful load, including skipped automatic ones, so
                        // each success restarts the 60-second countdown.
                        scheduleRefresh();
                    }

                    protected void handleBaseInfo(BaseInfoModel data) {
                        super.onFailed(data);
                        setRefreshing(false);
                    }

                    @Override
                    protected void onCommonException(CommonException e) {
                        setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        setRefreshing(false);
                    }
                });
        requestManager.add(subscription);
    }

    /**
     * Creates the handler lazily on the calling thread's Looper, which the Handler(Callback)
     * constructor uses. Later calls reuse it until destroy nulls it.
     */
    private void scheduleRefresh() {
        if (refreshHandler == null) {
            refreshHandler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    // When nothing is available any more, polling stops with no new message.
                    // Otherwise the next tick is posted before loading. If that load fails, the
                    // tick still fires; if it succeeds, scheduleRefresh replaces the tick.
                    if (!isRoadParkingAvailable() && !isParkingLotAvailable() && !isChargingAvailable()) {
                        refreshHandler.removeMessages(0);
                    } else if (msg.what == 0) {
                        refreshHandler.sendEmptyMessageDelayed(0, 60000);
                        loadBaseInfo(true);
                    }
                    // Returning false lets Handler's own handleMessage also run after the
                    // callback.
                    return false;
                }
            });
        }
        // The pending message is removed before posting, so at most one message 0 waits at a time.
        refreshHandler.removeMessages(0);
        if (isRoadParkingAvailable() || isParkingLotAvailable() || isChargingAvailable()) {
            // 60000 ms is 60 seconds between polls. None is posted when all three features are
            // unavailable.
            refreshHandler.sendEmptyMessageDelayed(0, 60000);
        }
    }

    private void applyBaseInfo(BaseInfoModel baseInfo) {
        // The cache is set first so the static availability checks used later in this pass see the
        // new info.
        cachedBaseInfo = baseInfo;

        showPromotion(baseInfo);

        Home home = getHomeConfigure();
        if (home != null) {
            List<ItemConfigure> shortcutList = home.getShortcutList();
            if (shortcutList != null && !shortcutList.isEmpty()) {
                // The arrears dot is updated only when a non-empty shortcut list exists and holds
                // this item.
                ItemConfigure arrears = home.getItemConfigure(shortcutList, "ITEM_HOME_PAYMENT_ARREARS");
                if (arrears != null) {
                    arrears.setShowDot(baseInfo.isArrear());
                }
            }
        }

        showSummary(baseInfo);

        // A null or empty berth code is stored as an empty string.
        UserSession.getInstance().setBerthCode(!TextUtils.isEmpty(baseInfo.berthcode) ? baseInfo.berthcode : "");
        // openactivity is stored only when both the server flag and the support flag are true;
        // otherwise an empty string is stored.
        UserSession.getInstance().setOpenActivity(baseInfo.isOpenActivity() && ConfigureManager.getSupport().isOpenActivity()
                ? String.valueOf(baseInfo.openactivity) : "");
        AppPrefs.setAutoPay(activity, baseInfo.isautopay);
        view.showPlates(baseInfo.isOverBindPlates(), baseInfo.getMaxbind(), baseInfo.getBindcount());

        setBindPlatesItem(baseInfo.carinfo, baseInfo.carnumtip, baseInfo.isBind());
        // The dialog is only requested for a logged-in user with no bound plate, and
        // showBindPlateDialog creates it at most once.
        if (UserSession.getInstance().isLogin() && !baseInfo.isBind()) {
            showBindPlateDialog();
        }
        // Each section shows only when the server flag is true and its list is non-null and
        // non-empty.
        setNewsflashItem(baseInfo.newsinfo, baseInfo.hasNews() && baseInfo.newsinfo != null && !baseInfo.newsinfo.isEmpty());
        setAdvertisingItem(baseInfo.actinfo, baseInfo.hasAct() && baseInfo.actinfo != null && !baseInfo.actinfo.isEmpty());
        setArticleItem(baseInfo.articleMap, baseInfo.hasArticle() && baseInfo.articleMap != null && !baseInfo.articleMap.isEmpty());

        // The view gets the updated info last, after every configuration item has been changed.
        showCarInfo(baseInfo);
    }

    /**
     * Called with true after a successful load and false on failure paths. Each call also starts
     * UpdateService whenever road parking is unavailable, so this happens after every load result.
     */
    private void setRefreshing(boolean refreshing) {
        view.showLoading(refreshing);

        //未开通路内停车时检查版本更新
        if (!HomePresenter.isRoadParkingAvailable()){
            Intent it = new Intent(activity, UpdateService.class);
            it.putExtra("service", 1);
            it.putExtra("timeInfos", (Serializable)null);
            activity.startService(it);
        }
    }

    private void showSummary(BaseInfoModel baseInfo) {
        view.showBaseInfo(baseInfo);
    }

    private void showCarInfo(BaseInfoModel model) {
        view.showUpdatedInfo(model);
    }

    private void showPromotion(BaseInfoModel model) {
        ResPromotionEntity promotion = model.actresult;
        // The promotion dialog appears only when the model carries a promotion that is flagged to
        // show.
        if (promotion == null || !promotion.isShowResultDialog()) return;

        view.showPromotion(promotion);
    }

    /**
     * 信息资讯
     * @param infoList 列表数据
     * @param isShow   是否显示
     */
    private void setArticleItem(List<ArticleMapInfo> infoList, boolean  isShow) {
        // Like the other set*Item methods, this does nothing when the configuration or the item is
        // missing. The tag carries the list to whatever renders the item.
        if (getHomeConfigure() != null) {
            ItemConfigure article = getHomeConfigure().getItemConfigure("ITEM_HOME_INFORMATION");
            if (article != null) {
                article.setShow(isShow);
                article.setTag(infoList);
            }
        }
    }

    /**
     * 广告列表
     * @param infoList 列表数据
     * @param isShow   是否显示
     */
    private void setAdvertisingItem(List<ActInfo> infoList, boolean  isShow) {
        if (getHomeConfigure() != null) {
            ItemConfigure advertising = getHomeConfigure().getItemConfigure("ITEM_HOME_ADVERTISING");
            if (advertising != null) {
                advertising.setShow(isShow);
                advertising.setTag(infoList);
            }
        }
    }

    /**
     * 快讯
     * @param infoList 列表数据
     * @param isShow   是否显示
     */
    private void setNewsflashItem(List<NewsflashInfo> infoList, boolean  isShow) {
        if (getHomeConfigure() != null) {
            ItemConfigure newsflash = getHomeConfigure().getItemConfigure("ITEM_HOME_NEWSFLASH");
            if (newsflash != null) {
                newsflash.setShow(isShow);
                newsflash.setTag(infoList);
            }

            ItemConfigure head = getHomeConfigure().getItemConfigure("ITEM_HOME_HEAD");
            if (head != null) {
                // The head item gets setSeparateDown(true) exactly when the newsflash section is
                // hidden.
                head.setSeparateDown(!isShow);
            }
        }
    }

    /**
     * 设置车牌
     * @param infoList 列表数据
     * @param carnumtip 底部提示
     * @param isShow   是否已绑定
     */
    private void setBindPlatesItem(List<BindCarInfo> infoList,String carnumtip, boolean isShow) {
        if (getHomeConfigure() != null) {
            ItemConfigure bindPlates = getHomeConfigure().getItemConfigure("ITEM_HOME_BIND_PLATES");
            if (bindPlates != null) {
                // The plates item is always made visible. Its bundle receives the plate list and
                // the tip text.
                bindPlates.setShow(true);
                // The cast throws ClassCastException if the list implementation is not
                // Serializable.
                bindPlates.getBundle().putSerializable("list",(Serializable)infoList);
                bindPlates.getBundle().putString("tips",carnumtip);
            }
        }
    }

    /**
     * Package-private so BindCarClickListener can dismiss it. It stays non-null after dismissal
     * until destroy, which is what keeps the dialog from reappearing.
     */
    AddCarDialog bindPlateDialog;

    /**
     * Asks a logged-in user without a plate to bind one, once per home screen; its button opens
     * the plates screen.
     */
    private void showBindPlateDialog() {
        if (bindPlateDialog != null) {
            return;
        }
        bindPlateDialog = new AddCarDialog(activity);
        bindPlateDialog.show();
        // Listeners are attached after show. The first one goes to the bind button and the second
        // slot is left null.
        bindPlateDialog.setClickListeners(new BindCarClickListener(this), null);
    }

    @Override
    public void destroy() {
        // The handler is nulled so no tick can call loadBaseInfo after destroy. A later
        // scheduleRefresh would build a new one.
        if (refreshHandler != null) {
            refreshHandler.removeMessages(0);
            refreshHandler = null;
        }
        if (subscriptions != null) {
            subscriptions.clear();
        }
        super.destroy();

        // A dialog that is still showing is dismissed before the reference is dropped.
        if ((null != bindPlateDialog) && (bindPlateDialog.isShowing())) {
            bindPlateDialog.dismiss();
        }
        bindPlateDialog = null;
    }
}
