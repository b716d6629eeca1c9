package com.lanlatro.epark.near.ui.activity;

import com.lanlatro.epark.near.ui.fragment.MapLifeFragment;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.publics.base.BasisActivity;
import com.lanlatro.epark.util.TitleBarUtil;

/**
 * 附近: the parks around the user, shown by MapLifeFragment. Extra "park_lot" true (from the
 * parking-lot screen) opens on the parking lots.
 */
public class ParkingNearActivity extends BasisActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_parking_near;
    }

    @Override
    public void initViews() {
    }

    @Override
    protected void initListeners() {
    }

    @Override
    public void initData() {
        TitleBarUtil.initTitleBar("附近", this, true, null);
        // After a recreation the fragment manager has already restored MapLifeFragment; adding it
        // again would stack a second copy.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_parking_near) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_parking_near, new MapLifeFragment()).commit();
        }
    }
}
