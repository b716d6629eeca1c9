/*
 * Fills a roadside bill row from a StopRecodeInfoNew with the area, berth code, duration, paid
 * amount and billing start, bound by BaseListAdapter into item_record_road. An empty area or berth
 * code shows blank, and the duration, amount and date are formatted by DurationFormatter,
 * MoneyFormatter and DateUtils.
 */
package com.lanlatro.epark.activity.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.lanlatro.epark.activity.base.BaseListAdapter;
import com.lanlatro.epark.http.mode.StopRecodeInfoNew;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.util.AdapterViewHolder;
import com.lanlatro.epark.util.DateUtils;
import com.lanlatro.epark.util.DurationFormatter;
import com.lanlatro.epark.util.MoneyFormatter;

import java.util.List;

/**
 * 路边缴费账单
 *      
 */

public class RoadRecordAdapter extends BaseListAdapter<StopRecodeInfoNew> {

    public RoadRecordAdapter(Context context, List<StopRecodeInfoNew> list) {
        super(context, list);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_record_road;
    }

    @Override
    public void bindView(AdapterViewHolder holder, StopRecodeInfoNew item) {

        holder.setText(R.id.record_place, !TextUtils.isEmpty(item.parkingarea) ? item.parkingarea : "");
        holder.setText(R.id.record_berth_code, !TextUtils.isEmpty(item.berthcode) ? item.berthcode : "");
        holder.setText(R.id.record_bill_duration, DurationFormatter.formatDuration(item.duration));
        // The formatted amount is inserted into the rmb_zh string resource, and the date comes
        // from billstart, not intime.
        holder.setText(R.id.record_amount, context.getString(R.string.rmb_zh, MoneyFormatter.formatAmount(item.actualpay)));
        holder.setText(R.id.record_date, DateUtils.formatDate(item.billstart));
    }
}
