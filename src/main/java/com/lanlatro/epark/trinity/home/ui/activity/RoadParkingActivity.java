package com.lanlatro.epark.trinity.home.ui.activity;

import android.support.v4.app.Fragment;

import com.lanlatro.epark.http.mode.trinity.ParkingOrderInfo;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.trinity.home.contract.ParkingOrderContract;
import com.lanlatro.epark.trinity.home.model.ParkingOrderModel;
import com.lanlatro.epark.trinity.home.payment.ParkingOrderPresenter;
import com.lanlatro.epark.trinity.home.ui.fragment.FastRoadFragment;
import com.lanlatro.epark.trinity.ui.PlainTitleActivity;

import java.util.List;

/**
 * Road parking: buying or renewing time on a berth, opened from the home road parking entry (the
 * screen of the user's stays, ActivityNavigator.toParkingOrders). Each time it shows, the user's
 * stays are loaded, which sets the parking-time reminders of the prepaid ones.
 */
public class RoadParkingActivity extends PlainTitleActivity implements ParkingOrderContract.ParkingOrderView {

    private ParkingOrderPresenter orderPresenter;

    @Override
    protected String getTitleText() {
        return "路边停车";
    }

    @Override
    public int getLayoutId() {
        return R.layout.trinity_activity_container;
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
    }

    @Override
    protected void onResume() {
        super.onResume();
        orderPresenter.reload();
    }

    /**
     * This screen has no list of the stays; the presenter hands the prepaid ones to UpdateService.
     */
    @Override
    public void showParkingOrders(List<ParkingOrderInfo> orderInfos, boolean needRefresh) {
    }
}
