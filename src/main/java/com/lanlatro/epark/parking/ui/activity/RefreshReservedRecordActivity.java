package com.lanlatro.epark.parking.ui.activity;

import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.publics.base.BasisActivity;
import com.lanlatro.epark.util.TitleBarUtil;

/**
 * The user's berth reservations, opened from the mine tab.
 */
public class RefreshReservedRecordActivity extends BasisActivity {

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
        TitleBarUtil.initTitle("预约记录", this, null);
    }
}
