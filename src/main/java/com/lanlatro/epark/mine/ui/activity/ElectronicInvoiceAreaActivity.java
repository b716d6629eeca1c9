package com.lanlatro.epark.mine.ui.activity;

import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.publics.base.BasisActivity;
import com.lanlatro.epark.util.TitleBarUtil;

/**
 * 电子发票, all regions in one list.
 */
public class ElectronicInvoiceAreaActivity extends BasisActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_title_only;
    }

    @Override
    public void initViews() {
    }

    @Override
    protected void initListeners() {
    }

    @Override
    public void initData() {
        TitleBarUtil.initTitleBar("电子发票", this, true, null);
    }
}
