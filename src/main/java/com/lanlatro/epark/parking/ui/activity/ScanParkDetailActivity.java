package com.lanlatro.epark.parking.ui.activity;

import android.text.TextUtils;
import android.widget.TextView;

import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.publics.base.BasisActivity;
import com.lanlatro.epark.util.TitleBarUtil;

/**
 * A parking order opened by its id ("orderid"), from a scanned code or the pay-for-another list;
 * "INTENT_TITLE" names the screen.
 */
public class ScanParkDetailActivity extends BasisActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_text_detail;
    }

    @Override
    public void initViews() {
    }

    @Override
    protected void initListeners() {
    }

    @Override
    public void initData() {
        String title = getIntent().getStringExtra("INTENT_TITLE");
        TitleBarUtil.initTitle(TextUtils.isEmpty(title) ? "订单详情" : title, this, null);
        StringBuilder text = new StringBuilder();
        RecordRoadDetailActivity.appendLine(text, "订单编号", getIntent().getStringExtra("orderid"));
        ((TextView) findViewById(R.id.tx_detail)).setText(text);
    }
}
