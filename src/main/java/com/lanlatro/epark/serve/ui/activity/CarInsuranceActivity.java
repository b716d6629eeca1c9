/*
 * Shows a screen that has only a title bar reading 车险, whose back button closes it. It sets up no
 * other views, listeners or data.
 */
package com.lanlatro.epark.serve.ui.activity;

import android.view.View;

import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.publics.base.BasisActivity;
import com.lanlatro.epark.util.TitleBarUtil;

/**
 * 车险, from the car-life list.
 */
public class CarInsuranceActivity extends BasisActivity implements View.OnClickListener {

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
        TitleBarUtil.initTitle("车险", this, this);
    }

    @Override
    public void onClick(View v) {
        // Clicks on any other view are ignored.
        if (v.getId() == R.id.back_btn) {
            finish();
        }
    }
}
