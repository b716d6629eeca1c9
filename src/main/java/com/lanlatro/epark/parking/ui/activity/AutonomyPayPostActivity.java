/*
 * Shows a self-service road payment as plain text in activity_text_detail. The text is either the
 * tip message or the order's lines from the ParkingOrderInfo extra. initListeners reads that extra
 * and shows the pay button only when there is an order and no tip. initData uses the same info
 * field. Tapping the button builds a ResOrderInfo for PaySubActivity, and a RESULT_OK answer to
 * that request closes this screen.
 */
package com.lanlatro.epark.parking.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lanlatro.epark.http.mode.trinity.ParkingOrderInfo;
import com.lanlatro.epark.parking.entity.ResOrderInfo;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.publics.base.BasisActivity;
import com.lanlatro.epark.util.DateUtils;
import com.lanlatro.epark.util.MoneyFormatter;
import com.lanlatro.epark.util.TitleBarUtil;

/**
 * Self-service payment of a road order: the order ("orderid", "timeinfo") with the button that
 * pays it as the user's own order (flag 4), or only a message ("msgtips") when the order is
 * already settled. A paid order closes the screen.
 */
public class AutonomyPayPostActivity extends BasisActivity implements View.OnClickListener {

    private ParkingOrderInfo info;

    @Override
    public int getLayoutId() {
        return R.layout.activity_text_detail;
    }

    @Override
    public void initViews() {
    }

    @Override
    protected void initListeners() {
        // A missing extra leaves info null, and the pay button then stays hidden.
        info = (ParkingOrderInfo) getIntent().getSerializableExtra("timeinfo");
        // The button appears only with an order and an empty tip, so onClick can use info without
        // a null check.
        if (info != null && TextUtils.isEmpty(getIntent().getStringExtra("msgtips"))) {
            TextView payButton = findViewById(R.id.btn_detail_pay);
            payButton.setText("立即缴费");
            payButton.setVisibility(View.VISIBLE);
            payButton.setOnClickListener(this);
        }
    }

    @Override
    public void initData() {
        TitleBarUtil.initTitle("自助缴费", this, null);
        String tips = getIntent().getStringExtra("msgtips");
        StringBuilder text = new StringBuilder();
        // A tip wins over the order: when both are present, only the tip is shown.
        if (!TextUtils.isEmpty(tips)) {
            text.append(tips);
        } else if (info != null) {
            RecordRoadDetailActivity.appendLine(text, "订单编号", getIntent().getStringExtra("orderid"));
            RecordRoadDetailActivity.appendLine(text, "停车地点", info.sectionname);
            RecordRoadDetailActivity.appendLine(text, "泊位编号", info.berthcode);
            RecordRoadDetailActivity.appendLine(text, "车牌号码", info.carnumber);
            // An intime of zero or less passes null to appendLine instead of a formatted date.
            RecordRoadDetailActivity.appendLine(text, "驶入时间", info.intime > 0 ? DateUtils.formatDateTime(info.intime) : null);
            // The price is formatted by MoneyFormatter and then wrapped in the rmb_zh string
            // resource.
            RecordRoadDetailActivity.appendLine(text, "应付金额", getString(R.string.rmb_zh, MoneyFormatter.format(info.payprice)));
            RecordRoadDetailActivity.appendLine(text, "温馨提示", info.freepaymessage);
        }
        ((TextView) findViewById(R.id.tx_detail)).setText(text);
    }

    /**
     * The payment screen gets the stay as an order of the user's own (flag 4).
     */
    @Override
    public void onClick(View v) {
        // The order id comes from the intent and not from info; the other fields are copied from
        // info one by one.
        ResOrderInfo order = new ResOrderInfo();
        order.orderid = getIntent().getStringExtra("orderid");
        order.comid = info.comid;
        order.secname = info.sectionname;
        order.berthcode = info.berthcode;
        order.carplate = info.carnumber;
        order.cartype = info.vehicletype;
        order.intime = info.intime;
        order.shouldpay = info.payprice;
        Intent intent = new Intent(this, PaySubActivity.class);
        intent.putExtra(PayActivity.FROM_FLAG_KEY, PayActivity.FROM_TYPE_4);
        intent.putExtra(PayActivity.ENTITY_FLAG_KEY, order);
        intent.putExtra(PayActivity.PAY_NAME_TIPS_FLAG_KEY, "停车缴费 - " + info.sectionname);
        // FROM_TYPE_4 also serves as the request code, and onActivityResult matches it.
        startActivityForResult(intent, PayActivity.FROM_TYPE_4);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as a cancelled payment, leaves this screen open.
        if (requestCode == PayActivity.FROM_TYPE_4 && resultCode == RESULT_OK) {
            finish();
        }
    }
}
