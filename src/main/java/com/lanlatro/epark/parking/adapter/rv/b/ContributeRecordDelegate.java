/*
 * Draws every ResContributeRecord row, since its match test always returns true. Each row shows a
 * title built from the section name and berth code, the apply time, and a formatted price followed
 * by the yuan sign.
 */
package com.lanlatro.epark.parking.adapter.rv.b;

import com.lanlatro.epark.parking.entity.ResContributeRecord;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.util.MoneyFormatter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class ContributeRecordDelegate implements ItemViewDelegate<ResContributeRecord> {


    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_contribute_record;
    }

    @Override
    public boolean isForViewType(ResContributeRecord item, int position) {
        return isMatch(item, position);
    }

    public boolean isMatch(ResContributeRecord item, int position) {
        return true;
    }

    @Override
    public void convert(ViewHolder holder, ResContributeRecord record, int position) {
        bindItem(holder, record, position);
    }


    public void bindItem(ViewHolder holder, ResContributeRecord info, int position) {
        // Builds "section(berth)"; for example, section A and berth 12 give "A(12)". String.concat
        // throws NullPointerException on a null argument, so sectionname and berthcode must be
        // non-null here.
        holder.setText(R.id.tv_contribute_history_businesstype, "".concat(info.sectionname).concat("(").concat(info.berthcode).concat(")"));
        holder.setText(R.id.tv_contribute_history_date, info.applytime);
        // The 元 (yuan) suffix is appended after MoneyFormatter has turned the price into text.
        holder.setText(R.id.tv_money_amount, MoneyFormatter.format(info.price).concat("元"));
    }
}
