package com.lanlatro.epark.near.ui.activity;

import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.publics.base.BasisActivity;
import com.lanlatro.epark.util.TitleBarUtil;

/**
 * The way from extra "start" to extra "end" (GpointInfo) on a map; there is no map view in this build, so only the title shows.
 */
public class MapViewActivity extends BasisActivity {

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
        TitleBarUtil.initTitleBar("查看地图", this, true, null);
    }
}
