/*
 * Shows the road parking arrears screen: it gives PlainTitleActivity the title, the shared
 * container layout and a new RoadArrearsRecordFragment, which does the listing.
 */
package com.lanlatro.epark.trinity.home.ui.activity;

import android.support.v4.app.Fragment;

import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.trinity.home.ui.fragment.RoadArrearsRecordFragment;
import com.lanlatro.epark.trinity.ui.PlainTitleActivity;

/**
 * Road parking arrears, opened from the home arrears record shortcut.
 */
public class ArrearsRecordActivity extends PlainTitleActivity {

    @Override
    protected String getTitleText() {
        return "欠费记录";
    }

    @Override
    public int getLayoutId() {
        // FastChargeActivity uses this same container layout for its own fragment.
        return R.layout.trinity_activity_container;
    }

    @Override
    protected Fragment createFragment() {
        return new RoadArrearsRecordFragment();
    }
}
