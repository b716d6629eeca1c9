/*
 * Shows one arrear's road, order id and amount from its intent extras, together with a pay button
 * that is always visible. The button forwards all of this screen's extras to PaySubActivity
 * flagged FROM_TYPE_3. When that screen returns RESULT_OK under REQUEST_PAY, this screen passes
 * RESULT_OK on and closes.
 */
package com.lanlatro.epark.parking.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.publics.base.BasisActivity;
import com.lanlatro.epark.util.MoneyFormatter;
import com.lanlatro.epark.util.TitleBarUtil;

/**
 * One arrear from the arrears list ("payMoney", "arrears_address", "arrears_order_id",
 * "arrears_bookrecord_id", "arrears_arrear_id"), with the button that pays it. A paid arrear
 * closes the screen with RESULT_OK.
 */
public class BackPayDetailsActivityNew extends BasisActivity implements View.OnClickListener {

    /**
     * A private request code, matched only in onActivityResult.
     */
    private static final int REQUEST_PAY = 3;

    @Override
    public int getLayoutId() {
        return R.layout.activity_text_detail;
    }

    @Override
    public void initViews() {
    }

    @Override
    protected void initListeners() {
        TextView payButton = findViewById(R.id.btn_detail_pay);
        payButton.setText("立即补缴");
        payButton.setVisibility(View.VISIBLE);
        payButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
        TitleBarUtil.initTitle("欠费详情", this, null);
        StringBuilder text = new StringBuilder();
        RecordRoadDetailActivity.appendLine(text, "欠费路段", getIntent().getStringExtra("arrears_address"));
        RecordRoadDetailActivity.appendLine(text, "订单编号", getIntent().getStringExtra("arrears_order_id"));
        // A missing payMoney defaults to 0. The double is turned into a string before
        // MoneyFormatter formats it, so 12.5 first becomes "12.5".
        RecordRoadDetailActivity.appendLine(text, "欠费金额", getString(R.string.rmb_zh,
                MoneyFormatter.format(String.valueOf(getIntent().getDoubleExtra("payMoney", 0)))));
        ((TextView) findViewById(R.id.tx_detail)).setText(text);
    }

    /**
     * The payment screen gets this screen's extras as they came, as an arrears payment (flag 3).
     */
    @Override
    public void onClick(View v) {
        // putExtras copies every extra, so the arrear ids travel to the payment screen untouched.
        Intent intent = new Intent(this, PaySubActivity.class).putExtras(getIntent());
        intent.putExtra(PayActivity.FROM_FLAG_KEY, PayActivity.FROM_TYPE_3);
        startActivityForResult(intent, REQUEST_PAY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PAY && resultCode == RESULT_OK) {
            // RESULT_OK is passed on so the screen that opened this one learns the arrear was
            // paid.
            setResult(RESULT_OK);
            finish();
        }
    }
}
