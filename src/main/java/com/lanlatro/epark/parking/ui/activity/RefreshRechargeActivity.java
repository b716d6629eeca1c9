package com.lanlatro.epark.parking.ui.activity;

import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.publics.base.BasisActivity;
import com.lanlatro.epark.util.TitleBarUtil;

/**
 * Recharge details, opened from the wallet and recharge screens' "明细".
 */
public class RefreshRechargeActivity extends BasisActivity {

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
        TitleBarUtil.initTitle("充值明细", this, null);
    }
}
