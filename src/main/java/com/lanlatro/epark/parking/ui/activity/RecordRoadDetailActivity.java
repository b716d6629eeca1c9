/*
 * Builds a text block for one road parking record from the serialized record in the intent and
 * shows it in a single TextView. Subclasses change only the title, through getTitleText. The
 * static appendLine is also used by the charging and scanned-order detail screens, so its rule of
 * skipping empty values shapes all of them.
 */
package com.lanlatro.epark.parking.ui.activity;

import android.text.TextUtils;
import android.widget.TextView;

import com.lanlatro.epark.http.mode.StopRecodeInfoNew;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.publics.base.BasisActivity;
import com.lanlatro.epark.util.DateUtils;
import com.lanlatro.epark.util.DurationFormatter;
import com.lanlatro.epark.util.MoneyFormatter;
import com.lanlatro.epark.util.TitleBarUtil;

/**
 * One road parking record ("stopOneBean"), from the stop-record list.
 */
public class RecordRoadDetailActivity extends BasisActivity {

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
        TitleBarUtil.initTitle(getTitleText(), this, null);
        StopRecodeInfoNew info = (StopRecodeInfoNew) getIntent().getSerializableExtra("stopOneBean");
        StringBuilder text = new StringBuilder();
        appendLine(text, "停车地点", info.parkingarea);
        appendLine(text, "泊位编号", info.berthcode);
        appendLine(text, "车牌号码", info.carplate);
        // A time of zero or less counts as unset: it becomes null, and the line is left out.
        appendLine(text, "驶入时间", info.intime > 0 ? DateUtils.formatDateTime(info.intime) : null);
        appendLine(text, "驶离时间", info.outtime > 0 ? DateUtils.formatDateTime(info.outtime) : null);
        // Unlike the order screen, the duration here goes through DurationFormatter instead of
        // being shown raw.
        appendLine(text, "停车时长", DurationFormatter.formatDuration(info.duration));
        appendLine(text, "应付金额", getString(R.string.rmb_zh, MoneyFormatter.formatAmount(info.shouldpay)));
        appendLine(text, "实付金额", getString(R.string.rmb_zh, MoneyFormatter.formatAmount(info.actualpay)));
        appendLine(text, "支付方式", info.paymentwayname);
        ((TextView) findViewById(R.id.tx_detail)).setText(text);
    }

    /**
     * Hook for subclasses; RecordParkLotDetailActivity returns its own title through it.
     */
    protected String getTitleText() {
        return "停车详情";
    }

    /**
     * Adds "label：value" as a line; an empty value adds nothing.
     */
    public static void appendLine(StringBuilder text, String label, String value) {
        // TextUtils.isEmpty treats null and an empty string alike, so both drop the line. The
        // full-width colon and the trailing newline are part of each line.
        if (!TextUtils.isEmpty(value)) {
            text.append(label).append("：").append(value).append('\n');
        }
    }
}
