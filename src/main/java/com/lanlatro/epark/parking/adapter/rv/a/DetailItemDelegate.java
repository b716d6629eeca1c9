/*
 * Claims every ResCarLifeDetailtInfo row, since its match test always returns true. It fills
 * item_car_life_one_list with the entry's name and a combined address-and-distance line.
 */
package com.lanlatro.epark.parking.adapter.rv.a;

import com.lanlatro.epark.parking.entity.ResCarLifeDetailtInfo;
import com.lanlatro.epark.pub.xuzhou.R;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class DetailItemDelegate implements ItemViewDelegate<ResCarLifeDetailtInfo> {


    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_car_life_one_list;
    }

    @Override
    public boolean isForViewType(ResCarLifeDetailtInfo item, int position) {
        return isMatch(item, position);
    }

    public boolean isMatch(ResCarLifeDetailtInfo item, int position) {
        // Always true, so this delegate renders all items in CarLifeDetailAdapter.
        return true;
    }

    @Override
    public void convert(ViewHolder holder, ResCarLifeDetailtInfo detailInfo, int position) {
        bindItem(holder, detailInfo, position);
    }


    public void bindItem(ViewHolder holder, ResCarLifeDetailtInfo info, int position) {
        holder.setText(R.id.address_detail_tv, info.name);
        // Address and distance share one TextView, joined by five spaces; for example, address A
        // and distance 1.5 give "A     1.5". A null reference field is printed as the text null
        // rather than throwing.
        holder.setText(R.id.distance_tv, info.address + "     " + info.distance);
    }
}
