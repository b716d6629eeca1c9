/*
 * Runs the home screen: a grid of configured entries whose clicks open parking, payment, scan,
 * charging, news and web pages, plus a pull-to-refresh wrapper and city and promotion dialogs.
 * initData creates the HomePresenter with this fragment as its view. initListeners registers for
 * RxBus events and reads the home configuration into mHomeData, which initViews needs to build the
 * grid and adapter. Adapter callbacks come back through the listener interfaces and are routed by
 * flag or type strings, most of them gated by ActivityNavigator.needLogin. Lifecycle and
 * visibility changes pause the presenter and newsflash switching, and a promotion that arrives
 * while hidden is held until the fragment is shown again.
 */
package com.lanlatro.epark.trinity.main.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanlatro.epark.configure.ConfigureManager;
import com.lanlatro.epark.configure.model.Home;
import com.lanlatro.epark.configure.model.ItemConfigure;
import com.lanlatro.epark.http.mode.trinity.ActInfo;
import com.lanlatro.epark.http.mode.trinity.ArticleMapInfo;
import com.lanlatro.epark.http.mode.trinity.BaseInfoModel;
import com.lanlatro.epark.http.mode.trinity.BindCarInfo;
import com.lanlatro.epark.http.mode.trinity.NewsflashInfo;
import com.lanlatro.epark.main.entity.MainItemInfo;
import com.lanlatro.epark.mine.ui.activity.WebViewActivity;
import com.lanlatro.epark.parking.entity.SelectCityEntity;
import com.lanlatro.epark.parking.ui.activity.FastParkActivity;
import com.lanlatro.epark.parking.ui.activity.ScanActivity;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.publics.base.BasisActivity;
import com.lanlatro.epark.publics.base.BasisFragment;
import com.lanlatro.epark.publics.helper.LoadingHelper;
import com.lanlatro.epark.publics.helper.mvp.bean.ResPromotionEntity;
import com.lanlatro.epark.trinity.adapter.VisibleItemAdapter;
import com.lanlatro.epark.trinity.home.ui.activity.ArrearsRecordActivity;
import com.lanlatro.epark.parking.ui.activity.BindCarPlateActivityNew;
import com.lanlatro.epark.trinity.home.ui.activity.ChargingActivity;
import com.lanlatro.epark.trinity.home.ui.activity.FastParkLotActivity;
import com.lanlatro.epark.trinity.main.adapter.HomeAdapter;
import com.lanlatro.epark.trinity.main.callbacks.MainContract;
import com.lanlatro.epark.trinity.main.model.HomeModel;
import com.lanlatro.epark.trinity.main.presenter.HomePresenter;
import com.lanlatro.epark.trinity.mine.ui.activity.MonthCardSectionActivity;
import com.lanlatro.epark.trinity.parking.ui.activity.MonthCardListActivity;
import com.lanlatro.epark.trinity.ui.ImmersiveUtils;
import com.lanlatro.epark.util.ActivityNavigator;
import com.lanlatro.epark.view.LoadingDialog;
import com.lanlatro.epark.view.dialog.PromotionDialog;
import com.szchmtech.erefreshlib.library.PullToRefreshBase;
import com.szchmtech.erefreshlib.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

import rxbus.ecaray.com.rxbuslib.rxbus.RxBus;
import rxbus.ecaray.com.rxbuslib.rxbus.RxBusReact;

/**
 * Acts as the presenter's view and as the target of every adapter click callback, so each listener
 * method receives events from the same HomeAdapter instance.
 */
public class HomeFragment extends BasisFragment<HomePresenter> implements MainContract.MainView, HomeAdapter.ActivityClickListener, HomeAdapter.BindCarListener, HomeAdapter.FlagClickListener, HomeAdapter.ArticleClickListener, HomeAdapter.NewsflashClickListener, HomeAdapter.ItemClickListener {

    /**
     * Set to GONE in initViews, so onResume refreshes the city label and city dialog only while
     * this view has been made visible.
     */
    @BindView(R.id.home_location)
    TextView mLocation;
    @BindView(R.id.home_scroll_view)
    PullToRefreshScrollView mScrollView;
    @BindView(R.id.home_recycler_view)
    RecyclerView mRecyclerView;

    private LoadingDialog mDialog;
    private PromotionDialog mPromotionDialog;

    private HomeAdapter mAdapter;
    private Home mHomeData;
    private GridLayoutManager mLayoutManager;

    /**
     * Passed once to the adapter and later refilled in place with clear and addAll, so the adapter
     * keeps the same list reference and notifyDataSetChanged picks up new contents.
     */
    private List<ItemConfigure> mItems = new ArrayList<>();
    /**
     * Holds a promotion that arrived while the fragment was hidden; a newer one replaces it, and
     * showPromotion sets it back to null once it is displayed.
     */
    private ResPromotionEntity mPendingPromotion;

    @Override
    public int getLayoutId() {
        return R.layout.trinity_fragment_home;
    }

    @Override
    public void initData() {
        presenter = new HomePresenter(getActivity(), this, new HomeModel());
    }

    @Override
    public void initListeners() {
        RxBus.getDefault().register(this, true);
        // If this returns null, initViews builds no layout manager, adapter or refresh listener,
        // and later adapter calls are skipped by their null checks.
        mHomeData = presenter.getHomeConfigure();
    }

    @Override
    public void initViews(View view) {
        ImmersiveUtils.applyStatusBarMargin(getActivity(), view.findViewById(R.id.title));
        mLocation.setVisibility(View.GONE);
        if (mHomeData != null) {
            int spanCount = mHomeData.getItemSpanCount();
            // A span count of zero or less falls back to one column, e.g. 0 gives 1, while 4 gives
            // a four-column grid.
            mLayoutManager = new GridLayoutManager(getContext(), spanCount <= 0 ? 1 : spanCount);
            mRecyclerView.setLayoutManager(mLayoutManager);
            // With nested scrolling off, the grid scrolls along with the outer pull-to-refresh
            // scroll view instead of on its own.
            mRecyclerView.setNestedScrollingEnabled(false);

            List<ItemConfigure> items = mHomeData.getList();
            mItems.clear();
            // getList must return a non-null list, since ArrayList.addAll throws
            // NullPointerException on null.
            mItems.addAll(items);
            mAdapter = new HomeAdapter(getContext(), mItems);
            mAdapter.setFlagClickListener(this);
            mAdapter.setBindCarListener(this);
            mAdapter.setArticleClickListener(this);
            mAdapter.setNewsflashClickListener(this);
            mAdapter.setActivityClickListener(this);
            mAdapter.setItemClickListener(this);

            mRecyclerView.setAdapter(mAdapter);

            // Only a pull down triggers a reload; a pull up is accepted and ignores the gesture.
            mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                    refreshData();
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mLocation.getVisibility() == View.VISIBLE) {
            updateCityLocation();
            showCitySwitchDialog();
        }

        // When the fragment resumes while hidden, the presenter stays paused and newsflash
        // switching stays off until onHiddenChanged reveals it.
        if (!isHidden()) {
            setPresenterPaused(false);
            // The adapter flag is the inverse of the presenter flag: true means the newsflash
            // switches on its own, while for the presenter true means paused.
            setNewsflashAutoSwitch(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing happens whether or not the fragment is hidden.
        setPresenterPaused(true);
        setNewsflashAutoSwitch(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The hidden flag maps directly to the presenter's paused flag and inversely to the
        // adapter's auto-switch flag.
        setPresenterPaused(hidden);
        setNewsflashAutoSwitch(!hidden);

        if (!hidden) {
            // showPromotion ignores null, so nothing appears when no promotion is pending.
            showPromotion(mPendingPromotion);
        }
    }

    /**
     * Receives RxBus events tagged LOGIN_EXIT_FLAG; only a false value makes the presenter reload
     * base info.
     */
    @RxBusReact(clazz = Boolean.class, tag = "LOGIN_EXIT_FLAG")
    public void onLoginExit(boolean isLogin) {
        if (!isLogin) {
            presenter.reloadBaseInfo();
        }
    }

    /**
     * Guards against calls before initData has created the presenter.
     */
    protected void refreshData() {
        if (presenter != null) {
            presenter.refresh();
        }
    }

    private void setPresenterPaused(boolean paused) {
        if (presenter != null) {
            // Passes the paused flag straight through to refreshIfNeeded.
            presenter.refreshIfNeeded(paused);
        }
    }

    private void setNewsflashAutoSwitch(boolean autoSwitch) {
        if (mAdapter != null) {
            mAdapter.setNewsflashAutoSwitch(autoSwitch);
        }
    }

    private void refreshAdapter() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    private void updateCityLocation() {
        SelectCityEntity city = LoadingHelper.getInstance().selectCity;
        // A missing city or an empty city id shows a fixed placeholder label; otherwise the city
        // name is shown via getCitynameClearSuffix.
        if (city == null || TextUtils.isEmpty(city.cityid)) {
            mLocation.setText("未选择");
        } else {
            mLocation.setText(city.getCitynameClearSuffix());
        }
    }

    private void showCitySwitchDialog() {
        // Nothing is shown unless LoadingHelper reports that the city has changed.
        if (LoadingHelper.getInstance().isCityChanged()) {
            // The dialog is built only once and reused; its message is written at that first
            // build, so later calls just show it again if it was dismissed.
            if (mDialog == null) {
                mDialog = new LoadingDialog(getActivity());
                mDialog.setCanceledOnTouchOutside(true);
                mDialog.show();
                mDialog.setOnNegativeClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialog.dismiss();
                    }
                });
                mDialog.setOnPositiveClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Switching selects the city whose name matches BasisActivity.locatedCity,
                        // then the label is redrawn from the new selection.
                        LoadingHelper.getInstance().setSelectCity(LoadingHelper.getInstance().findCity(BasisActivity.locatedCity));
                        updateCityLocation();
                        mDialog.dismiss();
                    }
                });
                mDialog.setNegativeText("不切换");
                mDialog.setPositiveText("切换");
                mDialog.setMessage("检测到您目前所在的城市是".concat(BasisActivity.locatedCity).concat(",是否要切换?"));
            } else if (!mDialog.isShowing()) {
                mDialog.show();
            }
        }
    }

    //首页按钮点击事件
    @OnClick({R.id.home_scan, R.id.home_location})
    void onClickEvent(View view) {
        // Only the scan button does anything; a click on the location label falls through the
        // switch.
        switch (view.getId()) {
            case R.id.home_scan: {
                // The scanner opens only when needLogin returns false.
                if (!ActivityNavigator.needLogin(getActivity(), 10)) {
                    startActivity(new Intent(getActivity(), ScanActivity.class));
                }
            }
            break;
        }
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, VisibleItemAdapter adapter, int pos) {
        // The item is taken from the adapter's shown items by position, so pos indexes the visible
        // entries rather than mItems directly.
        ItemConfigure item = adapter.getShowItem(pos);
        String flag = item.getFlag();
        // Switching on a String requires a non-null flag; flags not listed below are ignored.
        switch (flag) {
            // The first six flags open screens through openMainItem with a type constant, without
            // a login check here.
            case "ITEM_HOME_PAYMENT_RECORD":  //缴费记录
                ActivityNavigator.openMainItem(getActivity(), MainItemInfo.MAIN_ITEM_TYPE_CONTRIBUTION_RECORD);
                break;
            case "ITEM_HOME_PAYMENT_OTHERS":  //缴代付费
                ActivityNavigator.openMainItem(getActivity(), MainItemInfo.MAIN_ITEM_TYPE_PAY_OTHER);
                break;
            case "ITEM_HOME_PAYMENT_ARREARS":  //补缴欠费
                ActivityNavigator.openMainItem(getActivity(), MainItemInfo.MAIN_ITEM_TYPE_BACK);
                break;
            case "ITEM_HOME_PARK_RECORD":  //停车记录
                ActivityNavigator.openMainItem(getActivity(), MainItemInfo.MAIN_ITEM_TYPE_STOP_RECORD);
                break;
            case "ITEM_HOME_PARK_RESERVED":  //预约停车
                ActivityNavigator.openMainItem(getActivity(), MainItemInfo.MAIN_ITEM_TYPE_RESERVED_STOP);
                break;
            case "ITEM_HOME_QUICK_RECHARGE":  //快捷充值
                ActivityNavigator.openMainItem(getActivity(), MainItemInfo.MAIN_ITEM_TYPE_RECHARGE);
                break;
            case "ITEM_HOME_ARREARS_RECORD":  //欠费记录
                if (!ActivityNavigator.needLogin(activity, 10))
                    startActivity(new Intent(getActivity(), ArrearsRecordActivity.class));
                break;
            case "ITEM_HOME_MONTH_CARD":  //月卡办理
                if (!ActivityNavigator.needLogin(activity, 10)) {
                    if ("xuzhou".equals("renqiu")) {
                        startActivity(new Intent(getActivity(), MonthCardListActivity.class));
                    } else {
                        startActivity(new Intent(getActivity(), MonthCardSectionActivity.class));
                    }
                }
                break;
            case "ITEM_HOME_MORROW_RESERVED":  //次日停车
                if (!ActivityNavigator.needLogin(getActivity(), 10)) {
                    // Opens the fast-park screen with type 0 and the reserve flag set.
                    Intent intent = new Intent(getContext(), FastParkActivity.class);
                    intent.putExtra("type", 0);
                    intent.putExtra("isReserve", true);
                    startActivity(intent);
                }
                break;
            case "ITEM_HOME_MERCHANT_SERVICES":  //商家服务
                if (!ActivityNavigator.needLogin(getActivity(), 10)) {
                    // The item's remark is used as the web page URL; an empty remark means the
                    // click does nothing.
                    String remark = item.getRemark();
                    if (!TextUtils.isEmpty(remark)) {
                        Intent intent = new Intent(getContext(), WebViewActivity.class);
                        intent.putExtra("url", remark);
                        intent.putExtra("title", item.getName());
                        intent.putExtra("goBack", true);
                        startActivity(intent);
                    }
                }
                break;
        }
    }

    @Override
    public void onFlagClick(View v, @NonNull String type) {
        // A missing base info triggers a reload, but the click is still handled in the same call
        // without waiting for it.
        if(!HomePresenter.hasBaseInfo()){
            refreshData();
        }
        // Types other than the three listed are ignored.
        switch (type) {
            case "TYPE_PARKING_LOT": {   //停车场
                handleParkLotClick();
            }
            break;
            case "TYPE_PARK_ROAD": {   //路边停车
                handleParkRoadClick();
            }
            break;
            case "TYPE_PARK_CHARGE": {   //充电桩
                handleChargeClick();
            }
            break;
        }
    }

    protected void handleChargeClick() {
        if (!ActivityNavigator.needLogin(getActivity(), 10)) {
            // After login, the charging feature must be enabled; if charging is not available the
            // scanner opens instead, with SCAN_FROM_TYPE set to 3.
            if (ConfigureManager.getSupport().isOpenCharging()) {
                if (HomePresenter.isChargingAvailable()) {
                    startActivity(new Intent(getContext(), ChargingActivity.class));
                } else {
                    //否则跳转至扫码界面
                    Bundle b = new Bundle();
                    b.putInt("SCAN_FROM_TYPE", 3);
                    ActivityNavigator.launch(activity, ScanActivity.class, b);
                }
            } else {
                showToast(getString(R.string.tips_not_opened));
            }
        }
    }

    protected void handleParkLotClick() {
        // Unlike road parking and charging, the parking lot screen opens without a login check.
        if (ConfigureManager.getSupport().isOpenParkingLot()) {
            startActivity(new Intent(getContext(), FastParkLotActivity.class));
        } else {
            showToast(getString(R.string.tips_not_opened));
        }
    }

    protected void handleParkRoadClick() {
        // Road parking always uses fast-park type 0.
        openFastPark(0);
    }

    protected void openFastPark(int type) {
        if (!ActivityNavigator.needLogin(getActivity(), 10)) {
            // Checks run in order: login, then the feature switch (a toast if off), then
            // availability. If road parking is available, contribution support decides between the
            // presenter's countdown-order check and the road parking screen; if it is not
            // available, FastParkActivity opens with the given type.
            if (ConfigureManager.getSupport().isOpenRoadParking()) {
                if (HomePresenter.isRoadParkingAvailable()) {
                    if (ConfigureManager.getSupport().isNeedContribute()) {
                        presenter.checkCountDownOrders();
                    } else {
                        ActivityNavigator.openRoadParking(getContext());
                    }
                } else {
                    Intent intent = new Intent(getContext(), FastParkActivity.class);
                    intent.putExtra("type", type);
                    startActivity(intent);
                }
            } else {
                showToast(getString(R.string.tips_not_opened));
            }
        }
    }

    @Override
    public void onBindCarChanged(List<BindCarInfo> list, boolean needToBind) {
        // A plate screen opens only for a logged-in user with base info loaded; needToBind adds
        // the "go" extra set to true.
        if (!ActivityNavigator.needLogin(getActivity(), 10) && HomePresenter.hasBaseInfo()) {
            if (needToBind) {
                startActivity(new Intent(getContext(), BindCarPlateActivityNew.class).putExtra("go", true));
            } else {
                startActivity(new Intent(getContext(), BindCarPlateActivityNew.class));
            }
        }
    }

    @Override
    public void onArticleClick(View view, ArticleMapInfo articleMapInfo, boolean isMore) {
        // The "more" link wins over the article, and a null article with isMore false does
        // nothing.
        if (isMore) {
            ActivityNavigator.openMainItem(getActivity(), MainItemInfo.MAIN_ITEM_TYPE_NEWS);
        } else
        if (articleMapInfo != null) {
            String detailurl = articleMapInfo.getDetailurl();
            if (!TextUtils.isEmpty(detailurl)) {
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("url", detailurl);
                intent.putExtra("title", "停车资讯");
                getActivity().startActivity(intent);
            } else {
                showToast("暂无资讯详情");
            }
        }
    }

    @Override
    public void onNewsflashClick(View view, NewsflashInfo newsflashInfo) {
        // newsflashInfo must be non-null; an empty URL shows a toast instead of opening a page.
        String url = newsflashInfo.getUrl();
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", "停车资讯");
            getActivity().startActivity(intent);
        } else {
            showToast("暂时没有传递URL");
        }
    }

    @Override
    public void onActivityClick(View view, ActInfo actInfo) {
        String showurl = actInfo.getShowurl();
        if (!TextUtils.isEmpty(showurl)) {
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra("url", showurl);
            // The page title falls back to a fixed string when the activity has no show title.
            intent.putExtra("title", !TextUtils.isEmpty(actInfo.getShowtitle()) ? actInfo.getShowtitle() : "活动");
            getActivity().startActivity(intent);
        } else {
            showToast("暂时没有传递URL");
        }
    }

    @Override
    public void showBaseInfo(BaseInfoModel model) {
        // The list is taken again from mHomeData, not from model, and the adapter is not notified
        // here; showUpdatedInfo does that.
        if (mHomeData != null) {
            List<ItemConfigure> items = mHomeData.getList();
            mItems.clear();
            mItems.addAll(items);
        }
    }

    @Override
    public void showUpdatedInfo(BaseInfoModel model) {
        // Redraws the whole grid from mItems.
        refreshAdapter();
    }

    @Override
    public void showLoading(boolean isSuccess) {
        // Ends the pull-to-refresh animation and passes whether the load succeeded.
        mScrollView.onRefreshComplete(isSuccess);
    }

    @Override
    public void showPromotion(ResPromotionEntity info) {
        // A promotion is shown only when one is given and first-stop discounts are enabled.
        if (info != null && ConfigureManager.getSupport().isFirstStopDiscount()) {//领取优惠信息
            if (isHidden()) {
                mPendingPromotion = info;
            } else {
                // If the activity is finishing, the promotion is dropped and mPendingPromotion is
                // left as it was.
                if (!getActivity().isFinishing()) {
                    mPendingPromotion = null;
                    // A dialog not on screen is built anew with this promotion; one still showing
                    // keeps what it shows.
                    if (mPromotionDialog == null || !mPromotionDialog.isShowing()) {
                        mPromotionDialog = PromotionDialog.create(getActivity(), info);
                    }
                    if (!mPromotionDialog.isShowing()) {
                        mPromotionDialog.show();
                    }
                }
            }
        }
    }

    @Override
    public void showPlates(boolean hideAddCard, int maxBind, int bindCount) {
        // mAdapter is null if mHomeData was missing when the views were built.
        if (mAdapter != null) {
            // Passes whether to hide the add-plate card and the bind limit and count on to the
            // adapter.
            mAdapter.setPlatesState(hideAddCard, maxBind, bindCount);
        }
    }
}
