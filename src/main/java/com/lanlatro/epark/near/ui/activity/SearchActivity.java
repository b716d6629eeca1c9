package com.lanlatro.epark.near.ui.activity;

import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.publics.base.BasisActivity;
import com.lanlatro.epark.util.TitleBarUtil;

/**
 * Search of parks by name or address.
 */
public class SearchActivity extends BasisActivity {

    /**
     * The text searched for, highlighted in the result rows.
     */
    public static String keyword;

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
        TitleBarUtil.initTitleBar("搜索", this, true, null);
    }
}
