/*
 * Fills each list row with one arrears record: section name, berth code, billed duration,
 * formatted out time and amount due. The row's button opens PaySubActivity with the record's
 * order, booking and arrear ids and starts it for a result with request code 3. The discount rate
 * and the struck-through original price show only when the record reports a discount.
 */
package com.lanlatro.epark.parking.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.widget.TextView;

import com.lanlatro.epark.activity.base.BaseListAdapter;
import com.lanlatro.epark.http.mode.ResBackDetail;
import com.lanlatro.epark.parking.ui.activity.PayActivity;
import com.lanlatro.epark.parking.ui.activity.PaySubActivity;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.util.AdapterViewHolder;
import com.lanlatro.epark.util.DateUtils;
import com.lanlatro.epark.util.MoneyFormatter;

import java.util.List;

public class ArrearsDetailAdapter extends BaseListAdapter<ResBackDetail> {

    public ArrearsDetailAdapter(Context context, List<ResBackDetail> list) {
        super(context, list);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_back_refresh_new;
    }

    @SuppressWarnings({"unchecked"})
    @Override
    public void convert(AdapterViewHolder holder, final ResBackDetail detail) {


        holder.setText(R.id.tx_berth_place, detail.secname);
        holder.setText(R.id.tx_berth_code, detail.berthcode);
        holder.setText(R.id.tx_berth_duration, detail.billduration);
        holder.setText(R.id.tx_berth_time, DateUtils.formatTime(detail.outtime));
        holder.setText(R.id.tx_should_pay, "￥" + MoneyFormatter.formatAmount(detail.shouldpay));

        holder.setButton(R.id.back_btn_submit, "立即补缴", new android.view.View.OnClickListener() {

            @Override
            public void onClick(android.view.View v) {
                // The click handler casts mContext to Activity, so this adapter must be built with
                // an Activity context or a tap throws ClassCastException.
                Intent intent = new Intent(mContext, PaySubActivity.class);
                intent.putExtra(PayActivity.FROM_FLAG_KEY, PayActivity.FROM_TYPE_3);
                // shouldpay is a string parsed here. A non-numeric value throws
                // NumberFormatException and null throws NullPointerException, so a tap on such a
                // row fails.
                intent.putExtra("payMoney", Double.parseDouble(detail.shouldpay));
                intent.putExtra("arrears_order_id", detail.orderid);
                intent.putExtra("arrears_bookrecord_id", detail.bookrecordid);
                // The address shown on the payment screen is the section name with the literal
                // prefix shown here.
                intent.putExtra("arrears_address", "欠费-" + detail.secname);
                intent.putExtra("arrears_arrear_id", detail.arrearid);

                ((Activity) mContext).startActivityForResult(intent, 3);
            }
        });

        //折扣
        holder.setVisible(new int[]{R.id.tx_before_pay, R.id.tx_discount_rate}, detail.isDiscount());
        // The discount rate text is set on every row, even when the views are hidden, so a
        // recycled row never keeps another record's rate.
        holder.setText(R.id.tx_discount_rate, mContext.getString(R.string.discount_rare, MoneyFormatter.formatDiscount(detail.discountrate)));
        TextView beforePayText = holder.getView(R.id.tx_before_pay);
        // The original-price view is looked up by id and may be absent, so it is skipped when
        // null.
        if (null != beforePayText) {
            beforePayText.setText(mContext.getString(R.string.rmb, MoneyFormatter.formatPrice(detail.price)));
            // ORing in the strike-through flag keeps the paint's other flags. Because it is set on
            // every bind, recycled rows stay struck through.
            beforePayText.getPaint().setFlags(beforePayText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }


}
