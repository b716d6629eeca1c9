/*
 * Fills a parking-lot bill row from a StopRecodeInfoNew with the area, plate, duration, paid
 * amount and entry time, bound by BaseListAdapter into item_record_park_lot. An empty area or
 * plate shows blank, and the other fields go through DurationFormatter, MoneyFormatter and
 * DateUtils.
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
 * 泊车缴费账单
 *      
 */

public class ParkRecordAdapter extends BaseListAdapter<StopRecodeInfoNew> {

    public ParkRecordAdapter(Context context, List<StopRecodeInfoNew> list) {
        super(context, list);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_record_park_lot;
    }

    @Override
    public void bindView(AdapterViewHolder holder, StopRecodeInfoNew item) {
        holder.setText(R.id.record_place, !TextUtils.isEmpty(item.parkingarea) ? item.parkingarea : "");
        holder.setText(R.id.record_car_plate, !TextUtils.isEmpty(item.carplate) ? item.carplate : "");
        // Unlike the roadside bill, the amount is shown without the rmb_zh string resource, and
        // the date comes from intime.
        holder.setText(R.id.record_bill_duration, DurationFormatter.formatDuration(item.duration));
        holder.setText(R.id.record_amount, MoneyFormatter.formatAmount(item.actualpay));
        holder.setText(R.id.record_date, DateUtils.formatDate(item.intime));
    }
}
