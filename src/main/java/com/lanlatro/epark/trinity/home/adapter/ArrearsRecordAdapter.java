/*
 * Binds each ResArrearsRecord to a trinity_item_arrears_record row. Null fields become empty text,
 * so string concatenation never shows the word null.
 */
package com.lanlatro.epark.trinity.home.adapter;

import android.content.Context;

import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.trinity.entity.ResArrearsRecord;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * Rows of the road arrears list: section and berth, plate, time and the amount owed.
 */
public class ArrearsRecordAdapter extends CommonAdapter<ResArrearsRecord> {

    public ArrearsRecordAdapter(Context context, List<ResArrearsRecord> records) {
        super(context, records);
    }

    @Override
    protected int getItemViewLayoutId() {
        return R.layout.trinity_item_arrears_record;
    }

    @Override
    protected void convert(ViewHolder holder, ResArrearsRecord record, int position) {
        // Section and berth are joined by one space, so when both are null the text is a single
        // space.
        holder.setText(R.id.item_arrears_section, nonNull(record.secname) + " " + nonNull(record.berthcode));
        holder.setText(R.id.item_arrears_plate, nonNull(record.carplate));
        holder.setText(R.id.item_arrears_time, nonNull(record.arrearstime));
        // shouldpay is the format argument of the rmb_zh string resource; when it is null, the
        // argument is empty.
        holder.setText(R.id.item_arrears_amount, mContext.getString(R.string.rmb_zh, nonNull(record.shouldpay)));
    }

    /**
     * Used for every bound field; a non-null text passes through unchanged.
     */
    private static String nonNull(String text) {
        return text == null ? "" : text;
    }
}
