package com.lanlatro.epark.parking.ui.activity;

import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.publics.base.BasisActivity;
import com.lanlatro.epark.util.TitleBarUtil;

/**
 * Berth reservation by section (main item "预约停车").
 */
public class RefreshReservedSearchActivity extends BasisActivity {

    /**
     * Section name typed in the search; the reservable sections shown are those containing it.
     */
    public static String searchKeyword = "";

    @Override
    public int getLayoutId() {
        return R.layout.trinity_activity_plain;
    }

    @Override
    public void initViews() {
    }

    @Override
    protected void initListeners() {
    }

    @Override
    public void initData() {
        TitleBarUtil.initTitle("预约停车", this, null);
    }
}
