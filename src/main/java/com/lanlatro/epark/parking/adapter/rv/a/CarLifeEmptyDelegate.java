/*
 * Item delegate for ResCarLifeListInfo rows that would inflate the shared item_empty_view layout.
 * Its match test always returns false, so CarLifeListAdapter never selects it and its bind is
 * never reached.
 */
package com.lanlatro.epark.parking.adapter.rv.a;

import com.lanlatro.epark.parking.entity.ResCarLifeListInfo;
import com.lanlatro.epark.pub.xuzhou.R;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class CarLifeEmptyDelegate implements ItemViewDelegate<ResCarLifeListInfo> {


    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_empty_view;
    }

    @Override
    public boolean isForViewType(ResCarLifeListInfo item, int position) {
        return isMatch(item, position);
    }

    /**
     * Returning false keeps this delegate out of view-type selection for every item and position.
     */
    public boolean isMatch(ResCarLifeListInfo item, int position) {
        return false;
    }

    @Override
    public void convert(ViewHolder holder, ResCarLifeListInfo resCarLifeListInfo, int position) {
        bindItem(holder, resCarLifeListInfo, position);
    }


    /**
     * Binds nothing, so the layout would show exactly as inflated.
     */
    public void bindItem(ViewHolder holder, ResCarLifeListInfo info, int position) {

    }

}
