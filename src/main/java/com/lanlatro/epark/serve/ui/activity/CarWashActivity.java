/*
 * Screen that inflates activity_car_wash, sets its title bar, reveals the right-hand search icon
 * in initData, and closes on a back button click; CarWashActivity_ViewBinding fills the annotated
 * fields.
 */
package com.lanlatro.epark.serve.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.publics.base.BasisActivity;
import com.lanlatro.epark.util.TitleBarUtil;

public class CarWashActivity extends BasisActivity implements View.OnClickListener {

    @BindView(R.id.back_btn)
    View backBtn;
    @BindView(R.id.head_title)
    TextView headTitle;
    @BindView(R.id.head_right_search)
    ImageView headRightSearch;

    @Override
    public int getLayoutId() {
        return R.layout.activity_car_wash;
    }

    @Override
    public void initViews() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void initData() {
        TitleBarUtil.initTitle("洗车",this,this);
        // headRightSearch comes from the binding, so initData has to run after the views are
        // bound.
        headRightSearch.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Only back_btn is handled; every other id falls through the switch without effect.
        switch (v.getId()){
            case R.id.back_btn:{
                finish();
                break;
            }
        }
    }
}
