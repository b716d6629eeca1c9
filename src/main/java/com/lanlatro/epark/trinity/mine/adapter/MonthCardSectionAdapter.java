/*
 * Lists month-card sections as single text rows showing each section name, and remembers one
 * chosen section. setSections replaces every row with the given ReCardSectionInfo entries and
 * clears the choice, selectItem sets the choice by row index, and getSelectedItem returns it or
 * null. The base ListDataAdapter reaches the typed newViewHolder and bindItem through
 * createViewHolder and bindViewHolder.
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
import com.lanlatro.epark.trinity.mine.entity.ReCardSectionInfo;

import java.util.ArrayList;
import java.util.List;

public class MonthCardSectionAdapter
        extends ListDataAdapter {

    @Override
    protected ViewHolder2 createViewHolder(ViewGroup parent, View convertView, int viewType) {
        return newViewHolder(parent, convertView, viewType);
    }

    @Override
    protected void bindViewHolder(ViewHolder2 holder, Context context, Object info, int position) {
        // This cast holds as long as items is filled only through setSections.
        bindItem((ViewHolder) holder, context, (ReCardSectionInfo) info, position);
    }

    /**
     * 选中项
     */
    private ReCardSectionInfo selectedSection;

    public MonthCardSectionAdapter() {
        super(new ArrayList<>());
    }

    public void setSections( List<ReCardSectionInfo> data) {
        // Any earlier choice is cleared before the rows change, since it may not appear in the new
        // list; null data leaves no rows.
        selectedSection = null;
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
        // With four sections, index 3 picks the last one while 4 or -1 clears the choice instead
        // of throwing; the rows are not redrawn.
        if (index >= 0 && index < getCount()) {
            selectedSection = (ReCardSectionInfo) getItem(index);
        } else {
            selectedSection = null;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.trinity_item_card_section_common;
    }

    /**
     * 获取当前选中项
     */
    public ReCardSectionInfo getSelectedItem() {
        return selectedSection;
    }

    protected ViewHolder newViewHolder(ViewGroup parent, View contentView, int position) {
        return new ViewHolder(contentView);
    }

    protected void bindItem(ViewHolder holder, Context context, ReCardSectionInfo info, int position) {
        // A section with no name shows as an empty row rather than null text.
        holder.text.setText(info.sectionname != null ? info.sectionname : "");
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
