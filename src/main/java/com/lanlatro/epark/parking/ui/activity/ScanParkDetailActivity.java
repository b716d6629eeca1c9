/*
 * Shows only the order id from the intent until the presenter's loadDetail answers through
 * showDetail. That answer replaces the text with the full order and shows the pay button only when
 * the amount due is above zero. The loaded order is kept for the pay click, which sends it to
 * PaySubActivity for a result. A RESULT_OK from the payment screen is passed on to this screen's
 * caller before it closes.
 */
package com.lanlatro.epark.parking.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lanlatro.epark.parking.contract.ScanDetailContract;
import com.lanlatro.epark.parking.entity.ResOrderInfo;
import com.lanlatro.epark.parking.model.ScanDetailModel;
import com.lanlatro.epark.parking.pay.ScanDetailPresenter;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.publics.base.BasisActivity;
import com.lanlatro.epark.util.DateUtils;
import com.lanlatro.epark.util.MoneyFormatter;
import com.lanlatro.epark.util.TitleBarUtil;

import java.math.BigDecimal;

/**
 * A parking order opened by its id ("orderid"), from a scanned code or the pay-for-another list;
 * "INTENT_TITLE" names the screen. An order that owes money is paid on the payment screen with
 * the INTENT_FROM_FLAG this screen was opened with (4 when none); a paid order closes the screen
 * with RESULT_OK.
 */
public class ScanParkDetailActivity extends BasisActivity<ScanDetailPresenter>
        implements ScanDetailContract.IView, View.OnClickListener {

    /**
     * Request code for the payment screen, matched in onActivityResult.
     */
    private static final int REQUEST_PAY = 1;

    /**
     * Stays null until showDetail runs; onClick reads its fields for the payment extras.
     */
    private ResOrderInfo order;

    @Override
    public int getLayoutId() {
        return R.layout.activity_text_detail;
    }

    @Override
    public void initViews() {
        presenter = new ScanDetailPresenter(this, this, new ScanDetailModel());
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.btn_detail_pay).setOnClickListener(this);
    }

    @Override
    public void initData() {
        String title = getIntent().getStringExtra("INTENT_TITLE");
        // A missing or empty title falls back to 订单详情.
        TitleBarUtil.initTitle(TextUtils.isEmpty(title) ? "订单详情" : title, this, null);
        StringBuilder text = new StringBuilder();
        // Shown before the detail arrives; if the extra is missing, appendLine adds nothing.
        RecordRoadDetailActivity.appendLine(text, "订单编号", getIntent().getStringExtra("orderid"));
        ((TextView) findViewById(R.id.tx_detail)).setText(text);
    }

    @Override
    public void afterInit() {
        super.afterInit();
        // The same orderid extra is both shown as the placeholder and used to request the full
        // order.
        presenter.loadDetail(getIntent().getStringExtra("orderid"));
    }

    @Override
    public void showDetail(ResOrderInfo order) {
        this.order = order;
        StringBuilder text = new StringBuilder();
        RecordRoadDetailActivity.appendLine(text, "订单编号", order.orderid);
        RecordRoadDetailActivity.appendLine(text, "车牌号码", order.carplate);
        RecordRoadDetailActivity.appendLine(text, "停车路段", order.secname);
        RecordRoadDetailActivity.appendLine(text, "泊位编号", order.berthcode);
        RecordRoadDetailActivity.appendLine(text, "驶入时间", order.intime > 0 ? DateUtils.formatDateTime(order.intime) : null);
        RecordRoadDetailActivity.appendLine(text, "驶离时间", order.outtime > 0 ? DateUtils.formatDateTime(order.outtime) : null);
        // The duration is shown as the server sends it, unlike the record screens, which format
        // it.
        RecordRoadDetailActivity.appendLine(text, "停车时长", order.duration);
        RecordRoadDetailActivity.appendLine(text, "应付金额", getString(R.string.rmb_zh, MoneyFormatter.formatAmount(order.shouldpay)));
        ((TextView) findViewById(R.id.tx_detail)).setText(text);
        TextView payButton = findViewById(R.id.btn_detail_pay);
        payButton.setText("立即支付");
        // BigDecimal parses the amount string, so "0.00" has signum 0 and hides the button while
        // "0.01" shows it; a null or empty amount hides it without parsing.
        boolean owes = !TextUtils.isEmpty(order.shouldpay) && new BigDecimal(order.shouldpay).signum() > 0;
        payButton.setVisibility(owes ? View.VISIBLE : View.GONE);
    }

    /**
     * The payment screen pays the order (an arrear as a back order) under this screen's flag.
     */
    @Override
    public void onClick(View v) {
        // Forwards this screen's own from-flag, with FROM_TYPE_4 as the default, plus the whole
        // order, a name built from its section, and a back flag that is true only when billstate
        // equals BILL_STATE_BACK.
        Intent intent = new Intent(this, PaySubActivity.class)
                .putExtra(PayActivity.FROM_FLAG_KEY, getIntent().getIntExtra(PayActivity.FROM_FLAG_KEY, PayActivity.FROM_TYPE_4))
                .putExtra(PayActivity.ENTITY_FLAG_KEY, order)
                .putExtra(PayActivity.PAY_NAME_TIPS_FLAG_KEY, "停车费 - " + order.secname)
                .putExtra(PayActivity.BACK_STATE_FLAG_KEY, ResOrderInfo.BILL_STATE_BACK == order.billstate);
        startActivityForResult(intent, REQUEST_PAY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful payment closes this screen, and the caller then receives RESULT_OK as
        // well.
        if (requestCode == REQUEST_PAY && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
