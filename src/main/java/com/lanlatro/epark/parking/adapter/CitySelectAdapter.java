/*
 * Shows each city's name, with its suffix removed, in a grid cell. It also records the last
 * positive measured width of a cell, which callers can read through getItemWidth.
 */
package com.lanlatro.epark.parking.adapter;

import android.app.Activity;
import android.widget.TextView;

import com.lanlatro.epark.activity.base.BaseListAdapter;
import com.lanlatro.epark.parking.entity.SelectCityEntity;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.util.AdapterViewHolder;

import java.util.List;

public class CitySelectAdapter extends BaseListAdapter<SelectCityEntity> {
    /**
     * Stays 0 until some bound cell has already been measured.
     */
    private int itemWidth;

    @Override
    public int getItemLayoutId() {
        return R.layout.item_city_select_gridview;
    }

    public int getItemWidth() {
        return itemWidth;
    }

    public CitySelectAdapter(Activity context, List<SelectCityEntity> list) {
        super(context, list);
    }

    @Override
    public void convert(AdapterViewHolder holder, SelectCityEntity item) {
        TextView textView = holder.getView(R.id.tv_city_select);
        // A newly inflated view measures 0 before layout, so only a positive width overwrites the
        // stored value.
        int width = textView.getMeasuredWidth();
        if (width > 0)
            itemWidth = width;
        textView.setText(item.getCitynameClearSuffix());
    }
}
