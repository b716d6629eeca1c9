/*
 * Fills a charging-order bill row with the address, charger code, power, amount and end date from
 * the ChargeRecodeInfoNew that BaseListAdapter passes to bindView. Missing text fields are left
 * blank, and the amount and date are formatted by MoneyFormatter and DateUtils.
 */
package com.lanlatro.epark.activity.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.lanlatro.epark.activity.base.BaseListAdapter;
import com.lanlatro.epark.http.mode.ChargeRecodeInfoNew;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.util.AdapterViewHolder;
import com.lanlatro.epark.util.DateUtils;
import com.lanlatro.epark.util.MoneyFormatter;

import java.util.List;

/**
 * 充电停车账单
 *      
 */

public class ChargeRecordAdapter extends BaseListAdapter<ChargeRecodeInfoNew> {

    public ChargeRecordAdapter(Context context, List<ChargeRecodeInfoNew> list) {
        super(context, list);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_record_charge;
    }

    @Override
    public void bindView(AdapterViewHolder holder, ChargeRecodeInfoNew item) {
        // Null or empty text becomes "", so the field shows blank instead of the word null.
        holder.setText(R.id.record_place, !TextUtils.isEmpty(item.address) ? item.address : "");
        holder.setText(R.id.record_charge_plate, !TextUtils.isEmpty(item.chacode) ? item.chacode : "");
        holder.setText(R.id.record_power, !TextUtils.isEmpty(item.power) ? item.power : "");
        // This later call decides the power text shown: power inserted into the power_zh string
        // resource, or blank when power is empty.
        holder.setText(R.id.record_power, !TextUtils.isEmpty(item.power) ? context.getString(R.string.power_zh, item.power) : "");
        holder.setText(R.id.record_amount, MoneyFormatter.formatAmount(item.orderamount));
        holder.setText(R.id.record_date, DateUtils.formatDate(item.endtime));
    }
}
