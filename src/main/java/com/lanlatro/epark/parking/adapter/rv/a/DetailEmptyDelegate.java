/*
 * Item delegate for ResCarLifeDetailtInfo rows that would inflate item_empty_view. Its match test
 * always returns false, so CarLifeDetailAdapter never selects it and its bind never runs.
 */
package com.lanlatro.epark.parking.adapter.rv.a;

import com.lanlatro.epark.parking.entity.ResCarLifeDetailtInfo;
import com.lanlatro.epark.pub.xuzhou.R;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class DetailEmptyDelegate implements ItemViewDelegate<ResCarLifeDetailtInfo> {


    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_empty_view;
    }

    @Override
    public boolean isForViewType(ResCarLifeDetailtInfo item, int position) {
        return isMatch(item, position);
    }

    /**
     * Always false, so no item or position is ever routed to the empty layout through this
     * delegate.
     */
    public boolean isMatch(ResCarLifeDetailtInfo item, int position) {
        return false;
    }

    @Override
    public void convert(ViewHolder holder, ResCarLifeDetailtInfo detailInfo, int position) {
        bindItem(holder, detailInfo, position);
    }


    /**
     * Binds nothing; the empty view would show exactly as inflated.
     */
    public void bindItem(ViewHolder holder, ResCarLifeDetailtInfo info, int position) {

    }
}
