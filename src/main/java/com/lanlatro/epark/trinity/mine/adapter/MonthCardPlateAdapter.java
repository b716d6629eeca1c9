/*
 * Lists the user's bound cars as single text rows showing each plate number, and remembers one
 * chosen car. setPlates replaces every row with the given BindCarInfo entries and clears the
 * choice, selectItem sets the choice by row index, and getSelectedItem returns it or null. The
 * base ListDataAdapter reaches the typed newViewHolder and bindItem through createViewHolder and
 * bindViewHolder.
 */
package com.lanlatro.epark.trinity.mine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanlatro.epark.http.mode.trinity.BindCarInfo;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.trinity.adapter.ListDataAdapter;

import java.util.ArrayList;
import java.util.List;

public class MonthCardPlateAdapter
        extends ListDataAdapter {

    @Override
    protected ViewHolder2 createViewHolder(ViewGroup parent, View convertView, int viewType) {
        return newViewHolder(parent, convertView, viewType);
    }

    @Override
    protected void bindViewHolder(ViewHolder2 holder, Context context, Object info, int position) {
        // This cast holds as long as items is filled only through setPlates.
        bindItem((ViewHolder) holder, context, (BindCarInfo) info, position);
    }

    /**
     * 选中项
     */
    private BindCarInfo selectedCar;

    public MonthCardPlateAdapter() {
        super(new ArrayList<>());
    }

    public void setPlates( List<BindCarInfo> data) {
        // The previous choice is cleared first because it may not be among the new plates; null
        // data leaves no rows.
        selectedCar = null;
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * 选中某一项
     */
    public void selectItem(int index) {
        // With two plates, index 1 picks the second one while 2 or -1 clears the choice rather
        // than throwing; selecting does not redraw the rows.
        if (index >= 0 && index < getCount()) {
            selectedCar = (BindCarInfo) getItem(index);
        } else {
            selectedCar = null;
        }
    }

    /**
     * 获取当前选中项
     */

    public BindCarInfo getSelectedItem() {
        return selectedCar;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.trinity_item_card_section_common;
    }

    protected ViewHolder newViewHolder(ViewGroup parent, View contentView, int position) {
        return new ViewHolder(contentView);
    }

    protected void bindItem(ViewHolder holder, Context context, BindCarInfo info, int position) {
        // A car with no plate number shows as an empty row rather than null text.
        holder.text.setText(info.getCarnumber() != null ? info.getCarnumber() : "");
    }

    public class ViewHolder extends ViewHolder2 {
        @BindView(R.id.item_card_section_text)
        TextView text;

        public ViewHolder( View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

}
