package com.lanlatro.epark.parking.adapter.rv.order;

import android.content.Context;

import com.lanlatro.epark.parking.entity.ResOrderInfo;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.util.DateUtils;
import com.lanlatro.epark.util.MoneyFormatter;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * Unpaid orders of a plate (pay for another): section with berth, time in and amount due, in the
 * same row layout as the contribution records.
 */
public class OrderRecordAdapter extends CommonAdapter<ResOrderInfo> {

    public OrderRecordAdapter(Context context, List<ResOrderInfo> data) {
        super(context, data);
    }

    @Override
    protected int getItemViewLayoutId() {
        return R.layout.item_contribute_record;
    }

    @Override
    protected void convert(ViewHolder holder, ResOrderInfo info, int position) {
        // Section name with the berth code in brackets. Both fields go through string
        // concatenation, so a null one shows as the text "null".
        holder.setText(R.id.tv_contribute_history_businesstype, info.secname + "(" + info.berthcode + ")");
        // An intime of zero or less leaves the date blank instead of formatting it as a date.
        holder.setText(R.id.tv_contribute_history_date, info.intime > 0 ? DateUtils.formatDateTime(info.intime) : "");
        // The unit "元" is added after MoneyFormatter's text, so the formatter must not add a unit
        // of its own.
        holder.setText(R.id.tv_money_amount, MoneyFormatter.format(info.shouldpay) + "元");
    }
}
