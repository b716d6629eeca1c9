/*
 * Shows the user's personal-center screen as a grid of configured items and sends each tap to
 * another screen. initListeners creates the presenter, initData registers for bus events and reads
 * the Mine configuration, and initViews builds the grid from that configuration, so the grid stays
 * empty unless the configuration was set before initViews runs. Most items first pass through
 * ActivityNavigator.toLoginIfNeeded with request code 10 and open their screen only when it
 * returns false. User info is reloaded through the presenter whenever the fragment becomes
 * visible, after an OK result for request 10 or 11, and on a LOGIN_EXIT_FLAG event; the grid is
 * redrawn when updated info or a HEAD_UPDATE_FLAG event arrives.
 */
package com.lanlatro.epark.trinity.main.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.lanlatro.epark.configure.ConfigureManager;
import com.lanlatro.epark.configure.model.ItemConfigure;
import com.lanlatro.epark.configure.model.Mine;
import com.lanlatro.epark.http.mode.UserModel;
import com.lanlatro.epark.main.entity.MainItemInfo;
import com.lanlatro.epark.mine.ui.activity.AboutUsActivity;
import com.lanlatro.epark.mine.ui.activity.ComplaintActivity;
import com.lanlatro.epark.mine.ui.activity.CouponActivity;
import com.lanlatro.epark.mine.ui.activity.DiscountActivity;
import com.lanlatro.epark.mine.ui.activity.ElectronicInvoiceActivity;
import com.lanlatro.epark.mine.ui.activity.ElectronicInvoiceAreaActivity;
import com.lanlatro.epark.mine.ui.activity.FeedbackActivity;
import com.lanlatro.epark.mine.ui.activity.PersonalInfoActivity;
import com.lanlatro.epark.mine.ui.activity.SettingActivity;
import com.lanlatro.epark.near.ui.activity.OfflineMapActivity;
import com.lanlatro.epark.parking.ui.activity.RefreshReservedRecordActivity;
import com.lanlatro.epark.parking.ui.activity.WalletSubActivity;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.publics.base.BasisFragment;
import com.lanlatro.epark.parking.ui.activity.BindCarPlateActivityNew;
import com.lanlatro.epark.trinity.main.adapter.HomeDelegateGroup;
import com.lanlatro.epark.trinity.main.callbacks.UserContract;
import com.lanlatro.epark.trinity.main.presenter.UserInfoPresenter;
import com.lanlatro.epark.trinity.mine.ui.activity.MonthCardActivity;
import com.lanlatro.epark.trinity.parking.ui.activity.MonthCardListActivity;
import com.lanlatro.epark.util.ActivityNavigator;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.List;

import rxbus.ecaray.com.rxbuslib.rxbus.RxBus;
import rxbus.ecaray.com.rxbuslib.rxbus.RxBusReact;

/**
 * @desc 个人中心
 */

public class MineFragment extends BasisFragment<UserInfoPresenter> implements UserContract.UserView, MultiItemTypeAdapter.OnItemClickListener {

    /**
     * Filled by MineFragment_ViewBinding from the inflated layout and set back to null when that
     * binding unbinds.
     */
    @BindView(R.id.mine_recycler_view)
    RecyclerView mRecyclerView;
    /**
     * Stays null when no Mine configuration exists, which is why every later use outside
     * onItemClick checks it; onItemClick can only fire once this adapter exists and has this
     * fragment as its click listener.
     */
    protected HomeDelegateGroup adapter;
    /**
     * Read from ConfigureManager in initData and may be null, in which case initViews builds no
     * grid at all.
     */
    protected Mine mineConfig;

    @Override
    public int getLayoutId() {
        // The layout must contain mine_recycler_view, since the view binding requires that view
        // and fails without it.
        return R.layout.trinity_fragment_mine;
    }

    @Override
    public void initListeners() {
        // The presenter created here is the one refreshData calls, so any reload before this point
        // has nothing to call.
        presenter = new UserInfoPresenter(getActivity(), this, null);
    }

    @Override
    public void initData() {
        // Registers the @RxBusReact methods onLoginExit and onHeadUpdate for their tagged Boolean
        // events.
        RxBus.getDefault().register(this, true);
        mineConfig = ConfigureManager.getConfigure().getMine();

    }

    @Override
    public void initViews(View view) {
        if (mineConfig != null) {
            int spanCount = mineConfig.getItemSpanCount();
            // A configured span count of zero or less falls back to one column, so 0 gives a
            // single-column list while 3 gives three columns.
            mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), spanCount <= 0 ? 1 : spanCount));
            List<ItemConfigure> items = mineConfig.getList();
            adapter = new HomeDelegateGroup(getContext(), items);
            mRecyclerView.setAdapter(adapter);
            // Item taps come back to this fragment's onItemClick, where they are routed by flag.
            adapter.setOnItemClickListener(this);
        }
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // The tapped item is looked up through the adapter rather than by indexing the configured
        // list directly.
        ItemConfigure configure = adapter.getShowItem(position);
        // Items are routed by their configured flag string; a flag matching no case, or none at
        // all, is ignored.
        switch (configure.getFlag() != null ? configure.getFlag() : "") {
            case "ITEM_MINE_HEAD"://头部
                // Request code 10 is shared with onActivityResult, so an OK result from the login
                // flow or from PersonalInfoActivity reloads the user info.
                if (!ActivityNavigator.toLoginIfNeeded(getActivity(), 10))
                    startActivityForResult(new Intent(getActivity(), PersonalInfoActivity.class), 10);
                break;
            case "ITEM_MINE_WALLET"://我的钱包
                if (!ActivityNavigator.toLoginIfNeeded(getActivity(), 10))
                    startActivity(new Intent(getActivity(), WalletSubActivity.class));
                break;
            case "ITEM_MINE_MONTH_CARD"://月卡
                if (!ActivityNavigator.toLoginIfNeeded(getActivity(), 10)) {
                    if ("xuzhou".equals("renqiu"))
                        startActivity(new Intent(getActivity(), MonthCardListActivity.class));
                    else
                        startActivity(new Intent(getActivity(), MonthCardActivity.class));
                }
                break;
            case "ITEM_MINE_COUPON"://停车券
                if (!ActivityNavigator.toLoginIfNeeded(getActivity(), 10))
                    startActivity(new Intent(getActivity(), CouponActivity.class));

                break;
            case "ITEM_MINE_DISCOUNT"://停车减免
                if (!ActivityNavigator.toLoginIfNeeded(getActivity(), 10))
                    startActivity(new Intent(getActivity(), DiscountActivity.class));
                break;
            case "ITEM_MINE_INTEGRAL"://积分
                if (!ActivityNavigator.toLoginIfNeeded(getActivity(), 10))
                    startActivity(new Intent(getActivity(), CouponActivity.class));
                break;
            case "ITEM_MINE_BIND_PLATES"://绑定车牌
                if (!ActivityNavigator.toLoginIfNeeded(getActivity(), 10))
                    startActivity(new Intent(getActivity(), BindCarPlateActivityNew.class));
                break;
            case "ITEM_MINE_INVOICE_APPLY"://发票申请
                if (!ActivityNavigator.toLoginIfNeeded(getActivity(), 10)) {
                }
                break;
            case "ITEM_MINE_INVOICE":
                if (!ActivityNavigator.toLoginIfNeeded(getActivity(), 10))
                    if (ConfigureManager.getSupport().isNeedDivideInvoiceArea()) {//电子发票
                        startActivity(new Intent(getActivity(), ElectronicInvoiceActivity.class));
                    }else{
                        startActivity(new Intent(getActivity(), ElectronicInvoiceAreaActivity.class));
                    }
                break;
            case "ITEM_MINE_PARK_RECORD"://停车记录
                // Parking records open through openMainItem with the stop-record type, with no
                // login check made in this fragment.
                ActivityNavigator.openMainItem(getActivity(), MainItemInfo.MAIN_ITEM_TYPE_STOP_RECORD);
                break;
            case "ITEM_MINE_RESERVED_RECORD"://预约记录
                if (!ActivityNavigator.toLoginIfNeeded(getActivity(), 10)) {
                    startActivity(new Intent(getActivity(), RefreshReservedRecordActivity.class));
                }
                break;
            case "ITEM_MINE_OFFLINE_MAP"://离线地图
                // The offline map and the about-us screen open with no login check.
                startActivity(new Intent(getActivity(), OfflineMapActivity.class));
                break;
            case "ITEM_MINE_FEEDBACK"://意见反馈
                if (!ActivityNavigator.toLoginIfNeeded(getActivity(), 10)) {
                    if ("yichang".equals("xuzhou")) {
                        startActivity(new Intent(getActivity(), FeedbackActivity.class));
                    } else {
                        // ComplaintActivity receives its screen title through the "title" extra.
                        Intent intent = new Intent(getActivity(), ComplaintActivity.class).putExtra("title", "意见反馈");
                        startActivity(intent);
                    }
                }
                break;
            case "ITEM_MINE_ABOUT_US"://关于我们
                startActivity(new Intent(getActivity(), AboutUsActivity.class));
                break;
            case "ITEM_MINE_SETTING"://设置
                if (!ActivityNavigator.toLoginIfNeeded(getActivity(), 10))
                    startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
        }
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Returning false leaves long clicks unconsumed.
        return false;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other results leave the displayed user info as it is.
        if ((requestCode == 11 || requestCode == 10) && resultCode == Activity.RESULT_OK) {//重新获取用户信息
            // Reuses the login-exit handler, so the info reload also redraws the grid and scrolls
            // it back to the top.
            onLoginExit(true);
        }
    }

    @Override
    public void onHiddenChanged(boolean isHidden) {
        super.onHiddenChanged(isHidden);
        // Reloads when the fragment is shown again; onResume covers the other path and skips the
        // load while hidden, so a hidden fragment does not fetch user info.
        if (!isHidden)
            refreshData();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden())
            refreshData();
    }

    /**
     * Bus handler for LOGIN_EXIT_FLAG; a true payload reloads user info, and either way the grid
     * is redrawn and scrolled to its first item.
     */
    @RxBusReact(clazz = Boolean.class, tag = "LOGIN_EXIT_FLAG")
    public void onLoginExit(boolean refresh) {
        if (refresh)
            refreshData();
        // Both null guards let the event arrive before initViews has run or when no configuration
        // built a grid.
        if (adapter != null)
            adapter.notifyDataSetChanged();
        if (mRecyclerView != null)
            mRecyclerView.scrollToPosition(0);
    }

    /**
     * Only redraws the grid; unlike onLoginExit it never reloads user info, and the payload is
     * ignored.
     */
    @RxBusReact(clazz = Boolean.class, tag = "HEAD_UPDATE_FLAG")
    public void onHeadUpdate(boolean refresh) {
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    /**
     * Requires initListeners to have run first, since presenter is used here without a null check.
     */
    public void refreshData() {
        presenter.loadUserInfo();
    }


    @Override
    public void showUserInfo(UserModel user) {

    }

    @Override
    public void showUpdatedUserInfo(UserModel user) {
        // The passed UserModel is not read here; the grid is just redrawn so its items render
        // again.
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }
}
