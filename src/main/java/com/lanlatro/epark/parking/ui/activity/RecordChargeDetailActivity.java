/*
 * Shows one charging record as plain text lines, built from the serialized record in the intent.
 * It uses RecordRoadDetailActivity.appendLine, so null or empty fields produce no line.
 */
package com.lanlatro.epark.parking.ui.activity;

import android.widget.TextView;

import com.lanlatro.epark.http.mode.ChargeRecodeInfoNew;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.publics.base.BasisActivity;
import com.lanlatro.epark.util.DateUtils;
import com.lanlatro.epark.util.MoneyFormatter;
import com.lanlatro.epark.util.TitleBarUtil;

/**
 * One charging record ("stopOneBean"), from the charge-record list.
 */
public class RecordChargeDetailActivity extends BasisActivity {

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
        TitleBarUtil.initTitle("充电详情", this, null);
        // The caller must put a ChargeRecodeInfoNew under this key, because its fields are read
        // directly below.
        ChargeRecodeInfoNew info = (ChargeRecodeInfoNew) getIntent().getSerializableExtra("stopOneBean");
        StringBuilder text = new StringBuilder();
        RecordRoadDetailActivity.appendLine(text, "充电站", info.staname);
        RecordRoadDetailActivity.appendLine(text, "地址", info.address);
        RecordRoadDetailActivity.appendLine(text, "电桩编号", info.chacode);
        // A start or end time of zero or less counts as unset: it becomes null, which appendLine
        // skips, so that line is left out.
        RecordRoadDetailActivity.appendLine(text, "开始时间", info.starttime > 0 ? DateUtils.formatDateTime(info.starttime) : null);
        RecordRoadDetailActivity.appendLine(text, "结束时间", info.endtime > 0 ? DateUtils.formatDateTime(info.endtime) : null);
        RecordRoadDetailActivity.appendLine(text, "充电电量", info.power);
        // The amount is formatted by MoneyFormatter and then placed into the rmb_zh string
        // resource before being appended.
        RecordRoadDetailActivity.appendLine(text, "订单金额", getString(R.string.rmb_zh, MoneyFormatter.formatAmount(info.orderamount)));
        ((TextView) findViewById(R.id.tx_detail)).setText(text);
    }
}
