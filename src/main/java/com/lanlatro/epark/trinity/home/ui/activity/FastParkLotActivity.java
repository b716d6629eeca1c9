/*
 * Shows the user's ongoing parking-lot orders in two paired pagers above a list of nearby parking
 * lots that can be searched by keyword. FastParkLotPresenter loads the data and reports back
 * through the ParkLotView callbacks: showParkingOrders, showNearParks, the search results and the
 * switch results. Both pager adapters are built on the one parkingOrders list, so they are updated
 * by refilling that list in place and notifying them. A ValueAnimator moves a factor between 0 and
 * 1 to slide the bottom panel between its collapsed and expanded states, and the expanded flag
 * holds the target state. A Handler ticks once a second to advance park times and asks for the
 * orders again every 30 ticks, while a location result arriving through RxBus starts the
 * nearby-lot request.
 */
package com.lanlatro.epark.trinity.home.ui.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanlatro.epark.configure.ConfigureManager;
import com.lanlatro.epark.http.mode.trinity.NearInfo;
import com.lanlatro.epark.http.mode.trinity.ParkingLotOrderInfo;
import com.lanlatro.epark.main.entity.MainItemInfo;
import com.lanlatro.epark.mine.entity.ResAutoPay;
import com.lanlatro.epark.near.ui.activity.ParkBerthDetailActivitySub;
import com.lanlatro.epark.near.ui.activity.ParkingNearActivity;
import com.lanlatro.epark.parking.ui.activity.PayActivity;
import com.lanlatro.epark.parking.ui.activity.PaySubActivity;
import com.lanlatro.epark.prefs.AppPrefs;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.publics.base.BasisActivity;
import com.lanlatro.epark.publics.helper.LocationHelper;
import com.lanlatro.epark.trinity.entity.ResParkLotPayInfo;
import com.lanlatro.epark.trinity.home.adapter.FastParkLotBottomPagerAdapter;
import com.lanlatro.epark.trinity.home.adapter.FastParkLotTopPagerAdapter;
import com.lanlatro.epark.trinity.home.adapter.NearParkAdapter;
import com.lanlatro.epark.trinity.home.contract.ParkLotContract;
import com.lanlatro.epark.trinity.home.model.ParkLotModel;
import com.lanlatro.epark.trinity.home.payment.FastParkLotPresenter;
import com.lanlatro.epark.trinity.ui.ImmersiveUtils;
import com.lanlatro.epark.trinity.widget.FollowViewPager;
import com.lanlatro.epark.trinity.widget.NestedScrollLayout;
import com.lanlatro.epark.trinity.widget.SwitchView;
import com.lanlatro.epark.trinity.widget.ViewPagerIndicator;
import com.lanlatro.epark.util.ActivityNavigator;
import com.lanlatro.epark.util.ToastUtil;
import com.lanlatro.epark.view.ListNoDataView;
import com.szchmtech.erefreshlib.library.PullToRefreshBase;
import com.szchmtech.erefreshlib.library.PullToRefreshRecyclerView;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

import rxbus.ecaray.com.rxbuslib.rxbus.RxBusReact;

/**
 * 寻找车位
 */
@RuntimePermissions
public class FastParkLotActivity extends BasisActivity<FastParkLotPresenter> implements ValueAnimator.AnimatorUpdateListener,
        View.OnClickListener, ParkLotContract.ParkLotView, FastParkLotBottomPagerAdapter.OnBottomItemClickListener,
        FastParkLotBottomPagerAdapter.OnBottomPageChangeListener, NestedScrollLayout.OverScrollListener {
    /**
     * 顶部容器：停车中信息
     */
    @BindView(R.id.park_lot_head_layout)
    View mLayoutTop;
    /**
     * 顶部：停车中信息viewpager
     */
    @BindView(R.id.park_list_pager_top)
    FollowViewPager mTopPager;
    /**
     * Indicator for the top pager; it is attached to mTopPager when the top adapter is first
     * created.
     */
    @BindView(R.id.park_list_pager_indicator_top)
    ViewPagerIndicator mViewPagerIndicator;

    /**
     * 底部容器：附近停车场
     */
    @BindView(R.id.park_lot_bottom_layout)
    View mLayoutBottom;

    /**
     * Back button of the bottom panel. Its measured height is used as the header margin, and its
     * alpha follows the slide factor, so it is opaque only when the panel is expanded.
     */
    @BindView(R.id.back_btn_bottom)
    View mBackBtnBottom;
    /**
     * 向上箭头
     */
    @BindView(R.id.park_lot_pager_up_arrow)
    View mBtnUpArrow;
    /**
     * 向下箭头
     */
    @BindView(R.id.park_lot_pager_down_arraw)
    View mBtnDownArrow;
    /**
     * 底部：停车中信息viewpager
     */
    @BindView(R.id.park_list_pager_bottom)
    FollowViewPager mBottomPager;

    @BindView(R.id.park_lot_root_view)
    View mRootView;
    /**
     * 标题
     */
    @BindView(R.id.title)
    View mTitle;

    /**
     * Keyword input; the editor's search action starts a search and an emptied field restores the
     * default list.
     */
    @BindView(R.id.park_lot_search)
    EditText mSearchEt;
    /**
     * Spinner shown when a search starts and hidden in onSearchFinished.
     */
    @BindView(R.id.park_lot_search_loading)
    ProgressBar mSearchPb;
    /**
     * Clear button, visible only while the search field has text; tapping it empties the field.
     */
    @BindView(R.id.park_lot_search_close)
    View mSearchClose;

    /**
     * 停车中和附近为空状态信息展示
     */
    @BindView(R.id.park_lot_none_data)
    ListNoDataView mNoneData;
    /**
     * 附近的停车场列表
     */
    @BindView(R.id.park_list_recycler_view)
    PullToRefreshRecyclerView mPullToRefreshRecyclerView;

    /**
     * 余额不足提示
     */
    @BindView(R.id.parking_balance_enough_layout)
    View mBalanceEnoughLayout;
    /**
     * Close icon of the balance tip; tapping it turns the tip off by clearing balanceTipEnabled.
     */
    @BindView(R.id.parking_balance_enough_iv)
    View mBalanceEnoughIv;
    @BindView(R.id.parking_balance_enough_tv)
    TextView mBalanceEnoughTv;
    /**
     * 自定义嵌套滚动的layout
     */
    @BindView(R.id.park_lot_nested_layout)
    NestedScrollLayout mNestedScrollLayout;

    /**
     * Both pager adapters are created lazily on the first non-empty order list, so code that uses
     * them checks for null first.
     */
    private FastParkLotTopPagerAdapter topPagerAdapter;
    private FastParkLotBottomPagerAdapter bottomPagerAdapter;
    /**
     * Built on presenter.getNearList(), so it shows whatever the presenter has put into that list.
     */
    private NearParkAdapter nearParkAdapter;

    /**
     * 顶部benner动画
     */
    private ValueAnimator slideAnimator;
    /**
     * Target state of the latest slide: true means the factor animates to 1. It is set before the
     * animation starts, so the animation listeners and applyAnimationProgress read the new state.
     */
    private boolean expanded;

    /**
     * 是否显示了余额不足提示
     */
    boolean balanceTipEnabled = true;
    /**
     * True when the latest balance result asked for the tip, even if it is hidden for now. The end
     * of an expand slide shows the tip based on this flag.
     */
    boolean balanceTipShown = false;

    /**
     * 顶部停车信息页面数据
     */
    private List<ParkingLotOrderInfo> parkingOrders = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.trinity_activity_home_park_lot;
    }

    @Override
    public void initViews() {
        // initListeners reads presenter.getNearList() and the callbacks call the presenter, so the
        // presenter has to be built before they run.
        presenter = new FastParkLotPresenter(this, this, new ParkLotModel());
    }

    @Override
    public void initData() {
        // Registering first lets onLocationResult receive the location event that the locating
        // below will produce.
        registerRxBus();
        // The generated dispatcher checks the coarse-location permission and then calls
        // startLocating or one of the permission handlers below.
        FastParkLotActivityPermissionsDispatcher.startLocatingWithCheck(this);
    }

    /**
     * Fallback header height, used when the back button has not been measured yet and reports 0.
     */
    protected int getTitleBarHeight(Context context) {
        return (int) getResources().getDimension(R.dimen.title_size);
    }

    /**
     * With a header, the top container is pushed down by the bottom back button's height, or by
     * the title dimension before layout. Without a header, all its margins are zero.
     */
    private void adjustTopLayout(boolean needHeader) {
        if (needHeader) {
            int height = mBackBtnBottom.getMeasuredHeight();
            ImmersiveUtils.setMargins(mLayoutTop, 0, height > 0 ? height : getTitleBarHeight(this), 0, 0, true);
        } else {
            ImmersiveUtils.setMargins(mLayoutTop, 0, 0, 0, 0, true);
        }
    }

    /**
     * Same margin rule as adjustTopLayout, applied to the bottom container; the two are toggled in
     * opposite directions by showParkingOrders.
     */
    private void adjustBottomLayout(boolean needHeader) {
        if (needHeader) {
            int height = mBackBtnBottom.getMeasuredHeight();
            ImmersiveUtils.setMargins(mLayoutBottom, 0, height > 0 ? height : getTitleBarHeight(this), 0, 0, true);
        } else {
            ImmersiveUtils.setMargins(mLayoutBottom, 0, 0, 0, 0, true);
        }
    }

    @Override
    public void initListeners() {
        // Start in the no-orders state, the same layout as the empty branch of showParkingOrders,
        // until the presenter reports orders.
        ImmersiveUtils.applyStatusBarPadding(this, mTitle);
        ImmersiveUtils.applyStatusBarMargin(this, mBackBtnBottom, mNestedScrollLayout);
        adjustBottomLayout(true);

        mLayoutTop.setVisibility(View.GONE);
        mBottomPager.setVisibility(View.GONE);
        mBtnUpArrow.setVisibility(View.GONE);
        mNoneData.setVisibility(View.VISIBLE);
        mPullToRefreshRecyclerView.setVisibility(View.GONE);
        // Loading more by pulling up stays off until onSearchResult reports a non-empty result.
        mPullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.DISABLED);

        mBalanceEnoughLayout.setVisibility(View.GONE);
        mBalanceEnoughTv.setOnClickListener(this);
        mBalanceEnoughIv.setOnClickListener(this);

        // Colours the part after the full-width comma in the theme colour. For "A，B" the span runs
        // from indexOf('，') + 1 to the end, so only "B" is coloured; text without that comma stays
        // plain.
        String text = mBalanceEnoughTv.getText().toString();
        if (text.indexOf('，') != -1) {
            SpannableStringBuilder ssb = new SpannableStringBuilder(text);
            ForegroundColorSpan fcs = new ForegroundColorSpan(getResources().getColor(R.color.text_theme_02));
            ssb.setSpan(fcs, text.indexOf('，') + 1, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mBalanceEnoughTv.setText(ssb);
        }


        // Only pulling up does anything: it loads the next page of nearby lots. Pulling down is a
        // no-op.
        mPullToRefreshRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                presenter.loadMoreNearParks();
            }
        });

        // The guard makes sure the adapter and layout manager are set up once.
        if (nearParkAdapter == null) {
            nearParkAdapter = new NearParkAdapter(this, presenter.getNearList());
            nearParkAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                    // Only items of the parking-lot type open the detail screen, with the item
                    // passed as "data"; a click on any other type is ignored.
                    NearInfo nearInfo = nearParkAdapter.getList().get(position);
                    Bundle bd = new Bundle();
                    bd.putSerializable("data", nearInfo);
                    if (nearInfo.getSystype() == NearInfo.PARKING_LOT) {
                        ActivityNavigator.startActivity(FastParkLotActivity.this, ParkBerthDetailActivitySub.class, bd, 0);
                    }
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                    return false;
                }
            });
            RecyclerView listView = mPullToRefreshRecyclerView.getRefreshableView();
            listView.setLayoutManager(new LinearLayoutManager(this) {
                // 动画进行中时禁止列表滚动
                @Override
                public boolean canScrollVertically() {
                    // Vertical scrolling is blocked while the slide animator is started or
                    // running, and allowed before it first exists.
                    return null == slideAnimator
                            || (!slideAnimator.isRunning() && !slideAnimator.isStarted());
                }
            });
            listView.setAdapter(nearParkAdapter);
        }
        setupSearch();

        // 启动定时器，用于刷新停车中车辆时长
        scheduleTimer();
    }

    /**
     * Asks for the nearby lots again, skipped while no presenter exists.
     */
    public void onRetry() {
        if (null != presenter) {
            presenter.requestNearParks();
        }
    }

    private void setupSearch() {
        mSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field hides the clear button (INVISIBLE keeps its space) and issues an
                // empty search to restore the default list. The search is sent only if the
                // presenter's key is null or non-empty, so a field that stays empty does not query
                // again.
                int length = mSearchEt.getText().length();
                if (length > 0) {
                    mSearchClose.setVisibility(View.VISIBLE);
                } else {
                    mSearchClose.setVisibility(View.INVISIBLE);
                    if (null == presenter.getSearchKey() || !presenter.getSearchKey().isEmpty()) {
                        presenter.search("");
                    }
                }
            }
        });

        mSearchClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearchEt.setText("");
            }
        });
        mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //修改回车键功能
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //搜索地址
                    String key = mSearchEt.getText().toString().trim();
                    // The key is trimmed, so a key of only spaces gets the toast instead of a
                    // search. Returning true consumes every editor action, not only the search
                    // action.
                    if (TextUtils.isEmpty(key)) {
                        ToastUtil.showToast(FastParkLotActivity.this, "请输入关键词");
                    } else {
                        mSearchPb.setVisibility(View.VISIBLE);
                        presenter.search(key);
                    }
                }
                return true;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (presenter != null) {
            // Orders are requested again each time the screen comes back to the foreground, for
            // example after returning from the pay screen.
            presenter.requestParkingOrders();
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the pending tick and drops the handler so the timer loop stops with the
        // activity.
        cancelTimer();
        super.onDestroy();
    }

    private void hideKeyboard() {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(mSearchEt.getWindowToken(), 0);
    }

    @Override
    public void showParkingOrders(List<ParkingLotOrderInfo> orders, boolean needRefresh) {
        // Clearing first means both adapters see an empty list on the early-return path.
        // needRefresh == false is handled the same as no orders.
        parkingOrders.clear();
        if (!needRefresh || null == orders || orders.isEmpty()) {
            mLayoutTop.setVisibility(View.GONE);
            mBottomPager.setVisibility(View.GONE);
            mBtnUpArrow.setVisibility(View.GONE);
            mNestedScrollLayout.setOnOverScrollListener(null);

            adjustTopLayout(false);
            adjustBottomLayout(true);
            expanded = false;
            // Applying 1 and then 0 runs both end branches of applyAnimationProgress. With
            // expanded false, factor 1 turns fillViewport on and picks the collapsed list,
            // empty-view and tip visibility; factor 0 resets the alphas and translations and snaps
            // the nested layout with the top hidden.
            applyAnimationProgress(1f);
            applyAnimationProgress(0f);
            return;
        }
        //注册的监听器
        if (null == topPagerAdapter) {
            topPagerAdapter = new FastParkLotTopPagerAdapter(parkingOrders);
            mTopPager.setAdapter(topPagerAdapter);
            mViewPagerIndicator.setViewPager(mTopPager);
        }
        if (null == bottomPagerAdapter) {
            bottomPagerAdapter = new FastParkLotBottomPagerAdapter(parkingOrders);
            bottomPagerAdapter.setSwitchListener(this);
            bottomPagerAdapter.setClickListener(this);
            mBottomPager.setAdapter(bottomPagerAdapter);
        }
        parkingOrders.addAll(orders);
        refreshAdapters();
        //注入关联的viewpager
        mTopPager.setFollowViewPager(mBottomPager);
        mBottomPager.setFollowViewPager(mTopPager);
        // UI

        mLayoutTop.setVisibility(View.VISIBLE);
        mBottomPager.setVisibility(View.VISIBLE);
        mBtnUpArrow.setVisibility(View.VISIBLE);
        mNestedScrollLayout.setOnOverScrollListener(this);

        // While there are orders, the top container carries the header margin and the bottom one
        // does not.
        adjustTopLayout(true);
        adjustBottomLayout(false);
    }

    @Override
    public void onBalanceResult(boolean enough) {
        // The tip stays hidden while the list or the empty view is visible. The up arrow is hidden
        // whenever the tip is pending, and shown again only while there are orders.
        if (!enough && balanceTipEnabled) {
            balanceTipShown = true;
            // For example, in the collapsed state with nearby results the list is visible, so the
            // tip stays GONE while balanceTipShown is true; a later expand slide then shows it
            // when the factor reaches 1.
            mBalanceEnoughLayout.setVisibility(
                    View.VISIBLE == mPullToRefreshRecyclerView.getVisibility()
                            || View.VISIBLE == mNoneData.getVisibility()
                            ? View.GONE : View.VISIBLE);
            mBtnUpArrow.setVisibility(View.GONE);
        } else {
            balanceTipShown = false;
            mBalanceEnoughLayout.setVisibility(View.GONE);
            if (mBtnUpArrow.getVisibility() == View.GONE && !parkingOrders.isEmpty()) {
                mBtnUpArrow.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Each step is null-checked because the pager adapters exist only after the first non-empty
     * order list.
     */
    private void refreshAdapters() {
        if (bottomPagerAdapter != null) {
            bottomPagerAdapter.notifyDataSetChanged();
        }
        if (topPagerAdapter != null) {
            topPagerAdapter.notifyDataSetChanged();
        }
        if (mViewPagerIndicator != null) {
            mViewPagerIndicator.refresh();
        }
    }

    @Override
    public void showNearParks(List<NearInfo> nearInfos, boolean updateOver) {
        // The adapter already holds the presenter's list, so a notify is enough to show the new
        // items. The nearInfos argument only decides which view is visible.
        nearParkAdapter.notifyDataSetChanged();
        mBalanceEnoughLayout.setVisibility(View.GONE);

        mPullToRefreshRecyclerView.setVisibility(
                (nearInfos == null || nearInfos.isEmpty())
                        ? View.GONE : View.VISIBLE);
        mNoneData.setVisibility(
                (nearInfos == null || nearInfos.isEmpty())
                        ? View.VISIBLE : View.GONE);
        mNoneData.setContent("暂无停车场信息");

        // With no results the nested layout snaps to an edge, chosen by whether the top order
        // panel is showing.
        if (null == nearInfos || nearInfos.isEmpty()) {
            mNestedScrollLayout.animateToEdge(
                    mLayoutTop.getVisibility() == View.VISIBLE);
        }
    }

    @Override
    public void onSearchResult(boolean resultNotEmpty, boolean isUpdateOrder) {
        // The message is shown only for an empty result that did not come from an order update.
        if (!resultNotEmpty && !isUpdateOrder) {
            showMessage("没有搜索到更多的结果哦~");
        }
        // Pull-up loading is on only after a non-empty result.
        mPullToRefreshRecyclerView.setMode(
                resultNotEmpty ? PullToRefreshBase.Mode.PULL_FROM_END : PullToRefreshBase.Mode.DISABLED);
    }

    @Override
    public void onSearchFinished(boolean searchOver) {
        mSearchPb.setVisibility(View.INVISIBLE);
        mPullToRefreshRecyclerView.onRefreshComplete(searchOver);
    }

    @Override
    public void onSwitchChanged(SwitchView v, boolean isOpen, int position) {
        // An out-of-range position or a missing presenter turns the switch back to its previous
        // state and sends nothing.
        if (position >= parkingOrders.size() || null == presenter) {
            v.setOn(!isOpen);
            return;
        }
        ParkingLotOrderInfo order = parkingOrders.get(position);

        switch (v.getId()) {
            case R.id.park_list_lock_switch:
                // The order's id and current lock state are sent; the new state comes back through
                // onLockChanged.
                presenter.switchLock(position, order.orderid, order.orderlock);
                break;
            case R.id.park_list_pay_switch:
                // Toggles the stored auto-pay value: a stored 1 requests 2, and any other value
                // requests 1.
                presenter.switchAutoPay(1 == AppPrefs.getAutoPay(this) ? 2 : 1);
                break;
        }
    }

    @Override
    public void onLockChanged(int position, String newLockState) {
        // The position is checked again because the order list may have been refilled while the
        // request was pending.
        if (position >= parkingOrders.size()) {
            return;
        }
        parkingOrders.get(position).orderlock = newLockState;
        this.refreshAdapters();
    }

    @Override
    public void onAutoPayChanged(ResAutoPay autoPay) {
        // The server's value is stored so the next toggle in onSwitchChanged starts from it.
        AppPrefs.setAutoPay(activity, autoPay.isautopay);
        this.refreshAdapters();
    }


    /**
     * The up arrow collapses the panel, the down arrow expands it, and both back buttons close the
     * screen.
     */
    @OnClick({R.id.back_btn, R.id.back_btn_bottom, R.id.park_lot_location, R.id.park_lot_pager_up_arrow, R.id.park_lot_pager_down_arraw})
    void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.back_btn_bottom:
            case R.id.back_btn:
                finish();
                break;
            case R.id.park_lot_location:
                startActivity(new Intent(FastParkLotActivity.this, ParkingNearActivity.class).putExtra("park_lot", true));
                break;
            case R.id.park_lot_pager_up_arrow:
                setBottomPanelExpanded(false);
                break;
            case R.id.park_lot_pager_down_arraw:
                setBottomPanelExpanded(true);
                break;
        }
    }

    @Override
    public void onOverScroll(NestedScrollLayout nestedScrollLayout, boolean top, boolean bottom) {
        // Overscroll at the top expands the panel and at the bottom collapses it; if both flags
        // are set, the top wins.
        if (top) {
            setBottomPanelExpanded(true);
        } else if (bottom) {
            setBottomPanelExpanded(false);
        }
    }

    @Override
    public boolean onQuickSwipeUp() {
        // A quick upward swipe first collapses an expanded panel and is then consumed; otherwise
        // the touch goes on as usual.
        if (expanded) {
            // A quick upward swipe is consumed only when it collapses an expanded panel.
            setBottomPanelExpanded(false);
            return true;
        }
        return false;
    }


    /**
     * Does nothing when the presenter does not allow expanding. The animator is created on first
     * use with a one-second duration. Nested scrolling is turned off while it runs and, when it
     * ends or is cancelled, turned back on only if the panel is collapsed.
     */
    private void setBottomPanelExpanded(boolean expand) {
        if (!presenter.canExpand()) {
            return;
        }
        if (null == slideAnimator) {
            slideAnimator = new ValueAnimator();
            slideAnimator.setDuration(1000);
            slideAnimator.addUpdateListener(this);
            slideAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if (mNestedScrollLayout != null) {
                        mNestedScrollLayout.setScrollEnable(false);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (mNestedScrollLayout != null) {
                        mNestedScrollLayout.setScrollEnable(!expanded);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    if (mNestedScrollLayout != null) {
                        mNestedScrollLayout.setScrollEnable(!expanded);
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }

        // A request for the current state, or one made while a slide is still in progress, is
        // ignored, so a slide cannot be reversed halfway.
        if (expanded == expand
                || slideAnimator.isRunning()
                || slideAnimator.isStarted()) {
            return;
        }
        expanded = expand;
        // The top pager adapter is told the new state before the slide starts.
        topPagerAdapter.setShowDuration(expanded);
        if (expand) {
            slideAnimator.setFloatValues(0, 1);
        } else {
            slideAnimator.setFloatValues(1, 0);
        }
        slideAnimator.start();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Animation frames are dropped once the activity is finishing.
        if (isFinishing()) {
            return;
        }
        float factor = (Float) animation.getAnimatedValue();
        applyAnimationProgress(factor);
    }

    /**
     * Maps the factor to the views. At 0.5 the bottom back button is half visible, the title is
     * raised by half its height, and the list is lowered by half the bottom pager's height. The
     * exact values 0 and 1, from the animation ends or direct calls, also settle the final layout.
     */
    private void applyAnimationProgress(float factor) {
        mBackBtnBottom.setAlpha(factor);
        mBtnDownArrow.setAlpha(1 - factor);
        mTitle.setTranslationY(-mTitle.getHeight() * factor);

        mPullToRefreshRecyclerView.setTranslationY(mBottomPager.getHeight() * factor);
        mNoneData.setTranslationY(mNoneData.getHeight() * factor);

        if (factor == 0) {
            mNestedScrollLayout.animateToEdge(mLayoutTop.getVisibility() == View.VISIBLE);
        } else if (factor == 1) {
            // fillViewport is on only in the collapsed state.
            mNestedScrollLayout.setFillViewport(!expanded);

            // When expanded, both the list and the empty view are hidden. When collapsed,
            // whichever one matches the nearby data is shown.
            if (presenter.getNearList().isEmpty()) {
                mNoneData.setVisibility(expanded ? View.GONE : View.VISIBLE);
                mPullToRefreshRecyclerView.setVisibility(View.GONE);
            } else {
                mNoneData.setVisibility(View.GONE);
                mPullToRefreshRecyclerView.setVisibility(expanded ? View.GONE : View.VISIBLE);
            }

            // The pending balance tip appears only in the expanded state.
            if (balanceTipShown) {
                mBalanceEnoughLayout.setVisibility(expanded ? View.VISIBLE : View.GONE);
            } else {
                mBalanceEnoughLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 启动定时器
     */
    private void scheduleTimer() {
        // Removing first keeps at most one tick pending, and the next one fires after 1000 ms.
        timerHandler.removeMessages(0);
        timerHandler.sendEmptyMessageDelayed(0, 1000);
    }

    /**
     * 取消定时器
     */
    private void cancelTimer() {
        if (timerHandler != null) {
            timerHandler.removeMessages(0);
            timerHandler = null;
        }
    }

    /**
     * Counted in one-second ticks, so orders are requested again on ticks 30, 60, 90 and so on.
     */
    private final long refreshInterval = 30;


    private Handler timerHandler = new Handler(new Handler.Callback() {

        // Counts every tick since the handler was created and is never reset.
        int tickCount = 0;

        @Override
        public boolean handleMessage(Message msg) {
            if (!parkingOrders.isEmpty() && topPagerAdapter != null) {
                for (ParkingLotOrderInfo order : parkingOrders) {
                    // Leaving orders count their park time down and the others count up, so a
                    // leaving order at 5 becomes 4. The top adapter refreshes once for each order
                    // whose time is still non-negative.
                    if (order.isDrivingToLeave()) {
                        order.parktime -= 1;
                    } else {
                        order.parktime += 1;
                    }
                    if (order.parktime >= 0) {
                        topPagerAdapter.refreshParkTimes();
                    }
                }
            }
            tickCount++;

            if (null != presenter && tickCount % refreshInterval == 0) // 定时请求一次数据
            {
                presenter.requestParkingOrders();
            }
            // Each tick schedules the next one, so the loop runs until cancelTimer removes the
            // handler.
            scheduleTimer();
            return false;
        }
    });

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.parking_balance_enough_tv:
                // Tapping the tip text opens the recharge screen.
                ActivityNavigator.startMainItem(this, MainItemInfo.MAIN_ITEM_TYPE_RECHARGE);
                break;
            case R.id.parking_balance_enough_iv:
                // With balanceTipEnabled now false, onBalanceResult(false) takes the else branch:
                // it hides the tip and brings back the up arrow if there are orders.
                balanceTipEnabled = false;
                onBalanceResult(false);
                break;
        }
    }


    @Override
    public void onItemClick(@NonNull ParkingLotOrderInfo parking) {
        // A click on an order card asks the presenter to contribute that order only when the
        // configuration requires it.
        if (!ConfigureManager.getSupport().isNeedContribute()) {
            return;
        }
        boolean needContribute = "xuzhou".equals("xuzhou");
        if (!needContribute) {
            return;
        }
        presenter.contribute(parking.orderid);
    }

    /**
     * 跳转到支付页面
     */
    @Override
    public void onPayInfoLoaded(@NonNull ResParkLotPayInfo value) {
        // Opens the pay screen for a result with request code 9, passing the pay info as "data"
        // and source type 9.
        Intent intent = new Intent(activity, PaySubActivity.class);
        intent.putExtra(PayActivity.FROM_FLAG_KEY, PayActivity.FROM_TYPE_9);
        intent.putExtra("data", value);
        activity.startActivityForResult(intent, 9);
    }

    /**
     * 开始定位
     */
    @NeedsPermission("android.permission.ACCESS_COARSE_LOCATION")
    void startLocating() {
        ToastUtil.log("citysgetPermission");
        // The location result arrives later through RxBus in onLocationResult.
        LocationHelper.getInstance().startLocation();
    }

    @OnShowRationale("android.permission.ACCESS_COARSE_LOCATION")
    void showLocationRationale(PermissionRequest request) {
        // The rationale step goes straight on to the permission request without showing the user
        // anything.
        request.proceed();
        ToastUtil.log("citysshowRationaleForCallPhone");
    }

    @OnPermissionDenied("android.permission.ACCESS_COARSE_LOCATION")
    void onLocationDenied() {
        ToastUtil.log("citysshowDeniedForCallPhone");
        showMessage("您已拒绝定位权限");
    }

    @OnNeverAskAgain("android.permission.ACCESS_COARSE_LOCATION")
    void onLocationNeverAskAgain() {
        // After "never ask again", the app settings screen is opened so the user can grant the
        // permission there.
        AppSettingsOpener.open(this);
        ToastUtil.log("citysshowNeverAskForPhoneCall");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to the generated dispatcher, which then calls startLocating or one of
        // the denial handlers.
        FastParkLotActivityPermissionsDispatcher.onRequestPermissionsResult(FastParkLotActivity.this, requestCode, grantResults);
    }


    /**
     * 定位后去请求附近停车车场信息
     */
    @RxBusReact(clazz = String.class, tag = "Helper_REQ_LOC")
    public void onLocationResult(String value) {
        // Each location result triggers a new nearby-lot request, skipped while no presenter
        // exists.
        if (null != presenter) {
            presenter.requestNearParks();
        }
    }
}
