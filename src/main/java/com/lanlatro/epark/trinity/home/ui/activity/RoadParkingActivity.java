package com.lanlatro.epark.trinity.home.ui.activity;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lanlatro.epark.activity.manage.home.HomeView;
import com.lanlatro.epark.http.mode.trinity.ParkingOrderInfo;
import com.lanlatro.epark.parking.ui.activity.FastParkActivity;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.trinity.home.adapter.ParkingBottomPagerAdapter;
import com.lanlatro.epark.trinity.home.contract.ParkingOrderContract;
import com.lanlatro.epark.trinity.home.model.ParkingOrderModel;
import com.lanlatro.epark.trinity.home.payment.ParkingOrderPresenter;
import com.lanlatro.epark.trinity.home.ui.fragment.FastRoadFragment;
import com.lanlatro.epark.trinity.ui.PlainTitleActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Road parking: buying time on a berth, opened from the home road parking entry (the screen of
 * the user's stays, ActivityNavigator.toParkingOrders). Each time it shows, the user's stays are
 * loaded into the pager below the form, which also sets the parking-time reminders of the prepaid
 * ones. A page's button renews a prepaid stay or pays one on leaving.
 */
public class RoadParkingActivity extends PlainTitleActivity implements ParkingOrderContract.ParkingOrderView,
        HomeView, ParkingBottomPagerAdapter.OnPayClickListener {

    private ParkingOrderPresenter orderPresenter;
    /**
     * Finds a stay to pay on leaving again and opens its payment.
     */
    private com.lanlatro.epark.parking.pay.ParkingOrderPresenter payPresenter;
    /**
     * This one list is shared with the pager adapter. It is refilled in place and never replaced,
     * so the adapter always sees the current stays.
     */
    private final List<ParkingOrderInfo> orders = new ArrayList<>();
    private ParkingBottomPagerAdapter pagerAdapter;
    private ViewPager pager;

    @Override
    protected String getTitleText() {
        return "路边停车";
    }

    @Override
    public int getLayoutId() {
        return R.layout.trinity_activity_road_parking;
    }

    @Override
    protected Fragment createFragment() {
        return new FastRoadFragment();
    }

    @Override
    public void initViews() {
        super.initViews();
        orderPresenter = new ParkingOrderPresenter(this, this, new ParkingOrderModel());
        addPresenter(orderPresenter);
        // This second presenter is not passed to addPresenter, so onDestroy releases it
        // separately.
        payPresenter = new com.lanlatro.epark.parking.pay.ParkingOrderPresenter(this, this);
        pager = findViewById(R.id.vp_parking_orders);
        pagerAdapter = new ParkingBottomPagerAdapter(orders);
        pagerAdapter.setOnPayClickListener(this);
        pager.setAdapter(pagerAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The stays are loaded again on every resume, so a stay renewed or paid on another screen
        // shows its change on return.
        orderPresenter.reload();
    }

    @Override
    protected void onDestroy() {
        // The pay presenter is cleared here, before super, because it is not among the added
        // presenters.
        payPresenter.clearRefs();
        super.onDestroy();
    }

    /**
     * hasOrders is false for no stays, and then the pager is hidden.
     */
    @Override
    public void showParkingOrders(List<ParkingOrderInfo> orderInfos, boolean hasOrders) {
        orders.clear();
        // A null list is taken as no stays, and the pager is emptied.
        if (orderInfos != null) {
            orders.addAll(orderInfos);
        }
        // The adapter is told only after the shared list has been refilled.
        pagerAdapter.notifyDataSetChanged();
        pager.setVisibility(hasOrders ? View.VISIBLE : View.GONE);
    }

    /**
     * 续费 opens the berth form in renew mode for the stay; 去缴费 pays a stay on leaving.
     */
    @Override
    public void onPayClick(@NonNull ParkingOrderInfo order) {
        if (order.isPrePaid()) {
            Intent intent = new Intent(this, FastParkActivity.class);
            // Type 1 together with the order id opens FastParkActivity in renew mode for this
            // stay.
            intent.putExtra("type", 1);
            intent.putExtra("orderid", order.orderid);
            startActivity(intent);
        } else {
            payPresenter.loadOrder(order);
        }
    }

    /**
     * Road stays have no lock of their own; a changed stay is shown by loading the stays again.
     */
    @Override
    public void updateLock(boolean loading, String lockFlag) {
        if (!loading) {
            // The stays are reloaded only once the change has finished loading, not while it is
            // still in progress.
            orderPresenter.reload();
        }
    }
}
