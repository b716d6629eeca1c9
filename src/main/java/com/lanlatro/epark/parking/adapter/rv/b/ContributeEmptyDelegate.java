/*
 * Item delegate for ResContributeRecord rows that would inflate main_park_item_empty. Its match
 * test always returns false, so ContributeRecordAdapter never selects it and its bind is never
 * reached.
 */
package com.lanlatro.epark.parking.adapter.rv.b;

import com.lanlatro.epark.parking.entity.ResContributeRecord;
import com.lanlatro.epark.pub.xuzhou.R;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class ContributeEmptyDelegate implements ItemViewDelegate<ResContributeRecord> {


    @Override
    public int getItemViewLayoutId() {
        return R.layout.main_park_item_empty;
    }

    @Override
    public boolean isForViewType(ResContributeRecord item, int position) {
        return isMatch(item, position);
    }

    /**
     * Returning false keeps this delegate out of view-type selection for every record and
     * position.
     */
    public boolean isMatch(ResContributeRecord item, int position) {
        return false;
    }

    @Override
    public void convert(ViewHolder holder, ResContributeRecord record, int position) {
        bindItem(holder, record, position);
    }


    /**
     * Binds nothing; the empty layout would display as inflated.
     */
    public void bindItem(ViewHolder holder, ResContributeRecord info, int position) {

    }

}
