/*
 * Binds reservation records to rows, but counts and looks up rows through a filtered copy of the
 * list, so positions refer only to the records that are shown.
 */
package com.lanlatro.epark.parking.adapter;

import android.content.Context;

import com.lanlatro.epark.parking.entity.ResReservedDetailInfo;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.util.ActivityNavigator;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's ended reservations (those whose isItemShow() holds; running ones have their own
 * pages): berth, state, plate and car type, time and fee.
 */
public class ReservedRecordAdapter extends CommonAdapter<ResReservedDetailInfo> {

    public ReservedRecordAdapter(Context context, List<ResReservedDetailInfo> records) {
        super(context, records);
    }

    @Override
    protected int getItemViewLayoutId() {
        return R.layout.item_reserved_record;
    }

    @Override
    protected void convert(ViewHolder holder, ResReservedDetailInfo record, int position) {
        holder.setText(R.id.tv_record_place, record.sectionname + " " + record.berthcode);
        holder.setText(R.id.tv_record_state, record.getStateTips());
        // The plate is formatted by ActivityNavigator, then followed by two spaces and the
        // car-type text.
        holder.setText(R.id.tv_record_plate, ActivityNavigator.formatCarNumber(record.carnumber) + "  " + record.getVehiStr());
        holder.setText(R.id.tv_record_time, record.bookstarttime);
        // The price is formatted through the rmb_zh string resource, with bookprice as its
        // argument.
        holder.setText(R.id.tv_record_price, mContext.getString(R.string.rmb_zh, record.bookprice));
    }

    @Override
    public int getListCount() {
        // The filtered list is rebuilt on every call, so the count and lookups follow the records'
        // current isItemShow state.
        return shownRows().size();
    }

    @Override
    public Object getListItem(int position) {
        return shownRows().get(position);
    }

    /**
     * Keeps the original order. For example, records A (hidden), B and C give shown positions 0 =
     * B and 1 = C.
     */
    private List<ResReservedDetailInfo> shownRows() {
        List<ResReservedDetailInfo> shown = new ArrayList<>();
        for (ResReservedDetailInfo record : mList) {
            if (record.isItemShow()) {
                shown.add(record);
            }
        }
        return shown;
    }
}
