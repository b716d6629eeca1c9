package com.lanlatro.epark.near.ui.activity;

import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.publics.base.BasisActivity;
import com.lanlatro.epark.util.TitleBarUtil;

/**
 * Offline map downloads; there is no map SDK in this build, so only the title shows.
 */
public class OfflineMapActivity extends BasisActivity {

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
        // Only the title bar is set up; the layout has nothing else to fill.
        TitleBarUtil.initTitleBar("离线地图", this, true, null);
    }
}
