/*
 * Shows search results with the park name highlighted by the current keyword, plus the distance,
 * the address and a fixed gray roadside icon. bindView reads the keyword from the static
 * SearchActivity.keyword at bind time, so rows bound before and after a new search can highlight
 * differently.
 */
package com.lanlatro.epark.activity.adapter;

import android.content.Context;

import com.lanlatro.epark.activity.base.BaseListAdapter;
import com.lanlatro.epark.http.mode.SearchResultEntity;
import com.lanlatro.epark.near.ui.activity.SearchActivity;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.util.AdapterViewHolder;
import com.lanlatro.epark.util.MoneyFormatter;

import java.util.List;

/**
 * 搜索结果Adapter
 *      
 */
public class SearchResultAdapter extends BaseListAdapter<SearchResultEntity> {

    public SearchResultAdapter(Context context, List<SearchResultEntity> list) {
        super(context, list);
    }


    @Override
    public void bindView(AdapterViewHolder holder, SearchResultEntity entity) {
        String distanceText = "";

        // A distance over 1000 is divided by 1000 before formatting, e.g. 2500.0 goes in as "2.5",
        // while 1000 or less goes in unscaled. No unit is appended in either case.
        if (entity.distance > 1000.0) {
            distanceText = MoneyFormatter.formatDecimal(entity.distance / 1000.0
                    + "")
                    + "";
        } else {
            distanceText = MoneyFormatter.formatDecimal(entity.distance + "")
                    + "";
        }
        // setHighlightText returns the holder, which allows the following setText calls to be
        // chained.
        holder.setHighlightText(R.id.tv_park_name, entity.ploname, SearchActivity.keyword,context.getResources().getColor(R.color.theme_01))
                .setText(R.id.tv_distance, distanceText)
                .setText(R.id.tv_park_address, entity.address);
        // Every result gets the same icon, whatever its type.
        holder.setImageResource(R.id.iv_park_image,R.mipmap.nearby_list_lubian_ic_gray);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_search_result;
    }

}
