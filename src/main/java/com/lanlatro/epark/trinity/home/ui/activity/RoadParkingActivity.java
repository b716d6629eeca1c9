package com.lanlatro.epark.trinity.home.ui.activity;

import android.support.v4.app.Fragment;

import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.trinity.home.ui.fragment.FastRoadFragment;
import com.lanlatro.epark.trinity.ui.PlainTitleActivity;

/**
 * Road parking: buying or renewing time on a berth, opened from the home road parking entry.
 */
public class RoadParkingActivity extends PlainTitleActivity {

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
}
