package com.lanlatro.epark.parking.ui.activity;

import android.text.TextUtils;
import android.widget.TextView;

import com.lanlatro.epark.http.mode.trinity.ParkingOrderInfo;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.publics.base.BasisActivity;
import com.lanlatro.epark.util.DateUtils;
import com.lanlatro.epark.util.MoneyFormatter;
import com.lanlatro.epark.util.TitleBarUtil;

/**
 * Self-service payment of a road order: the order ("orderid", "timeinfo"), or only a message
 * ("msgtips") when the order is already settled.
 */
public class AutonomyPayPostActivity extends BasisActivity {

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
        TitleBarUtil.initTitle("自助缴费", this, null);
        String tips = getIntent().getStringExtra("msgtips");
        ParkingOrderInfo info = (ParkingOrderInfo) getIntent().getSerializableExtra("timeinfo");
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(tips)) {
            text.append(tips);
        } else if (info != null) {
            RecordRoadDetailActivity.appendLine(text, "订单编号", getIntent().getStringExtra("orderid"));
            RecordRoadDetailActivity.appendLine(text, "停车地点", info.sectionname);
            RecordRoadDetailActivity.appendLine(text, "泊位编号", info.berthcode);
            RecordRoadDetailActivity.appendLine(text, "车牌号码", info.carnumber);
            RecordRoadDetailActivity.appendLine(text, "驶入时间", info.intime > 0 ? DateUtils.formatDateTime(info.intime) : null);
            RecordRoadDetailActivity.appendLine(text, "已付金额", getString(R.string.rmb_zh, MoneyFormatter.format(info.actualpay)));
            RecordRoadDetailActivity.appendLine(text, "温馨提示", info.freepaymessage);
        }
        ((TextView) findViewById(R.id.tx_detail)).setText(text);
    }
}
