/*
 * Lists month-card areas as single text rows and remembers one chosen area. setSections replaces
 * every row with the given ReCardSectionList entries and clears the choice, selectItem sets the
 * choice by row index, and getSelectedItem returns it or null. The base ListDataAdapter asks for
 * holders and bindings through createViewHolder and bindViewHolder, which forward to the typed
 * newViewHolder and bindItem.
 */
package com.lanlatro.epark.trinity.mine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.trinity.adapter.ListDataAdapter;
import com.lanlatro.epark.trinity.mine.entity.ReCardSectionList;

import java.util.ArrayList;
import java.util.List;

public class MonthCardAreaAdapter
        extends ListDataAdapter {

    @Override
    protected ViewHolder2 createViewHolder(ViewGroup parent, View convertView, int viewType) {
        return newViewHolder(parent, convertView, viewType);
    }

    @Override
    protected void bindViewHolder(ViewHolder2 holder, Context context, Object info, int position) {
        // These casts hold as long as items is filled only through setSections.
        bindItem((ViewHolder) holder, context, (ReCardSectionList) info, position);
    }

    /**
     * 选中项
     */
    private ReCardSectionList selectedItem;

    public MonthCardAreaAdapter() {
        super(new ArrayList<>());
    }

    public void setSections( List<ReCardSectionList> data) {
        // The old choice is dropped first since it may not belong to the new list; null data
        // leaves the list empty.
        selectedItem = null;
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
        // With three rows, index 2 picks the last one while 3 or -1 clears the choice instead of
        // throwing; the list is not redrawn either way.
        if (index >= 0 && index < getCount()) {
            selectedItem = (ReCardSectionList) getItem(index);
        } else {
            selectedItem = null;
        }
    }

    /**
     * 获取当前选中项
     */
    public ReCardSectionList getSelectedItem() {
        return selectedItem;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.trinity_item_card_section_common;
    }

    protected ViewHolder newViewHolder(ViewGroup parent, View contentView, int position) {
        return new ViewHolder(contentView);
    }

    protected void bindItem(ViewHolder holder, Context context, ReCardSectionList item, int position) {

        // A missing area name shows as an empty row rather than null text.
        holder.text.setText(item.canname != null ? item.canname : "");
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
