package com.lanlatro.epark.mine.ui.activity;

import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.publics.base.BasisActivity;
import com.lanlatro.epark.util.TitleBarUtil;

/**
 * A feedback and its answer, opened from a push message with extra "id".
 */
public class FeedbackDetailsActivity extends BasisActivity {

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
        TitleBarUtil.initTitleBar("反馈详情", this, true, null);
    }
}
