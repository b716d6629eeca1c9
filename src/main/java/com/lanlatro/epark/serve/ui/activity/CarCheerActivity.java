/*
 * Screen that inflates activity_car_cheer, sets up its title bar in initData and closes when the
 * back button is clicked; its header fields are filled by CarCheerActivity_ViewBinding.
 */
package com.lanlatro.epark.serve.ui.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.publics.base.BasisActivity;
import com.lanlatro.epark.util.TitleBarUtil;

/**
 * 加油充值
 */
public class CarCheerActivity extends BasisActivity implements View.OnClickListener {


    @BindView(R.id.back_btn)
    View backBtn;
    @BindView(R.id.head_title)
    TextView headTitle;
    @BindView(R.id.head_parknear_search)
    ImageButton headParknearSearch;



    @Override
    public int getLayoutId() {
        return R.layout.activity_car_cheer;
    }

    @Override
    public void initViews() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void initData() {
        TitleBarUtil.initTitle("油卡充值",this,this);
    }


    @Override
    public void onClick(View v) {
        // Only back_btn is handled; clicks on any other view fall through the switch and do
        // nothing.
        switch (v.getId()){
            case R.id.back_btn:{
                finish();
                break;
            }
        }
    }
}
