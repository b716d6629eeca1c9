/*
 * Draws one flat list of district rows and section rows through two view delegates, one for group
 * rows and one for child rows. Sections belong to the district row that comes before them, so
 * toggle walks forward from a district until the next non-child row. The count and lookups go
 * through a filtered copy, so positions count shown rows only, while toggle works on the full
 * list.
 */
package com.lanlatro.epark.parking.adapter;

import android.content.Context;

import com.lanlatro.epark.parking.entity.ResReservedStopInfo;
import com.lanlatro.epark.pub.xuzhou.R;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The reservable sections under their district rows; only the rows whose isItemShow() holds (the
 * district expanded, the section name matching the search keyword) are drawn. A tap on a district
 * folds or unfolds its sections.
 */
public class ReservedStopAdapter extends MultiItemTypeAdapter<ResReservedStopInfo> {

    /**
     * The section chosen to reserve on, or null.
     */
    public ResReservedStopInfo selected;

    public ReservedStopAdapter(Context context, List<ResReservedStopInfo> rows) {
        super(context, rows);
        addItemViewDelegate(new ItemViewDelegate<ResReservedStopInfo>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_reserved_area;
            }

            @Override
            public boolean isForViewType(ResReservedStopInfo item, int position) {
                return item.isGroup();
            }

            @Override
            public void convert(ViewHolder holder, ResReservedStopInfo area, int position) {
                holder.setText(R.id.tv_reserved_area, area.areaname);
                holder.setText(R.id.tv_reserved_arrow, area.isArrowUp() ? "展开" : "收起");
            }
        });
        addItemViewDelegate(new ItemViewDelegate<ResReservedStopInfo>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_reserved_section;
            }

            @Override
            public boolean isForViewType(ResReservedStopInfo item, int position) {
                return item.isChild();
            }

            @Override
            public void convert(ViewHolder holder, ResReservedStopInfo section, int position) {
                holder.setText(R.id.tv_reserved_section, section.sectionname);
                // A section that is not enabled shows the no-berth text, and its row view is
                // marked disabled.
                holder.setText(R.id.tv_reserved_booknum, section.isEnable() ? "可预约泊位 " + section.booknum : "暂无可预约泊位");
                holder.getConvertView().setEnabled(section.isEnable());
                // Compared by reference, so only the exact object stored in selected is
                // highlighted.
                holder.getConvertView().setSelected(section == selected);
            }
        });
    }

    /**
     * Taps on a district row fold or unfold the sections after it.
     */
    public void toggle(ResReservedStopInfo area) {
        // Flips the district's own arrow state before flipping its sections.
        area.setArrowChanged();
        // Walks the full list, hidden rows included. For rows [A, a1, a2, B, b1], toggling A flips
        // a1 and a2 and stops at B. A district missing from the list gives an indexOf of -1, so
        // the walk starts at row 0.
        for (int i = mList.indexOf(area) + 1; i < mList.size() && mList.get(i).isChild(); i++) {
            mList.get(i).setVisiChanged();
        }
        // Redraws the whole list, because the number of shown rows changes.
        notifyDataSetChanged();
    }

    @Override
    public int getListCount() {
        return shownRows().size();
    }

    @Override
    public Object getListItem(int position) {
        return shownRows().get(position);
    }

    /**
     * Rebuilt on each call from the current flags, keeping the full list's order.
     */
    private List<ResReservedStopInfo> shownRows() {
        List<ResReservedStopInfo> shown = new ArrayList<>();
        for (ResReservedStopInfo row : mList) {
            if (row.isItemShow()) {
                shown.add(row);
            }
        }
        return shown;
    }
}
