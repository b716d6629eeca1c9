package com.lanlatro.epark.trinity.home.ui.activity;

import android.support.v4.app.Fragment;

import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.trinity.home.ui.fragment.FastChargeFragment;
import com.lanlatro.epark.trinity.ui.PlainTitleActivity;

/**
 * Charging by pile number, opened from the scan screen's manual entry (request code 3).
 */
public class FastChargeActivity extends PlainTitleActivity {

    @Override
    protected String getTitleText() {
        return "应急充电";
    }

    @Override
    public int getLayoutId() {
        return R.layout.trinity_activity_container;
    }

    /**
     * Entering the pile number and starting the charge belong to FastChargeFragment. This screen
     * gives only the title and the container.
     */
    @Override
    protected Fragment createFragment() {
        return new FastChargeFragment();
    }
}
