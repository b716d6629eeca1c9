package com.lanlatro.epark.parking.ui.activity;

import android.view.View;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.lanlatro.epark.parking.entity.PayResultInfo;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.publics.base.BasisActivity;
import com.lanlatro.epark.util.TitleBarUtil;

/**
 * After an order is paid: the server's message and the time left to drive off free of charge
 * ("PayResultInfo"). Closing returns RESULT_OK, which closes the payment screen under it.
 */
public class PayResultCountDownActivity extends BasisActivity implements View.OnClickListener {

    private CountdownView countdownView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_result_countdown;
    }

    @Override
    public void initViews() {
        countdownView = findViewById(R.id.cv_countdown);
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.btn_countdown_ok).setOnClickListener(this);
    }

    @Override
    public void initData() {
        TitleBarUtil.initTitle("停车缴费", this, this);
        // The extra has to be present, because its fields are read without a null check.
        PayResultInfo info = (PayResultInfo) getIntent().getSerializableExtra("PayResultInfo");
        ((TextView) findViewById(R.id.tx_countdown_content)).setText(info.content);
        // countdown is in seconds; without one no timer is shown.
        if (info.countdown != null && info.countdown > 0) {
            // Seconds to milliseconds, for example 90 becomes 90000. The 1000L keeps the
            // multiplication in long so large values can't overflow int.
            countdownView.start(info.countdown * 1000L);
        } else {
            countdownView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        onBackPressed();
    }

    /**
     * Both the button and Back come here, so every way out returns RESULT_OK.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops the timer so it doesn't keep ticking after the screen is gone.
        countdownView.stop();
        super.onDestroy();
    }
}
