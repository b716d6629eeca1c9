/*
 * Renders the about-screen head row, chosen for items whose flag is ITEM_ABOUT_HEAD, showing the
 * app name with a fixed version string and an optional drawable looked up by name. Each overridden
 * callback forwards to a public method that does the work, so those methods can also be called
 * directly.
 */
package com.lanlatro.epark.mine.adapter;

import android.view.View;

import com.lanlatro.epark.configure.model.ItemConfigure;
import com.lanlatro.epark.configure.resource.ResourceIds;
import com.lanlatro.epark.pub.xuzhou.R;
import com.zhy.adapter.recyclerview.base.ItemViewGridDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class AboutHeadDelegate extends ItemViewGridDelegate<ItemConfigure> {
    @Override
    public void convert(ViewHolder holder, ItemConfigure itemConfigure, int position) {
        bindHead(holder, itemConfigure, position);
    }

    @Override
    public int getSpanSize(int maxSpanCount, ItemConfigure itemConfigure, int position, int spanCount) {
        return resolveSpanSize(maxSpanCount, itemConfigure, position, spanCount);
    }

    @Override
    public boolean isForViewType(ItemConfigure itemConfigure, int position) {
        return isAboutHead(itemConfigure, position);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.trinity_item_about_head;
    }

    public boolean isAboutHead(ItemConfigure itemConfigure, int position) {
        // The constant sits on the left, so a null flag doesn't throw and counts as not a head.
        return "ITEM_ABOUT_HEAD".equals(itemConfigure.getFlag());
    }

    public void bindHead(ViewHolder holder, ItemConfigure itemConfigure, int position) {
        holder.setVisible(R.id.item_divider_space, itemConfigure.isSeparateDown() ? View.VISIBLE : View.GONE);
        holder.setText(R.id.item_about_version, holder.getContext().getString(R.string.app_name).concat("v").concat("1.0.1"));
        int drawableId = ResourceIds.getDrawableId(holder.getContext(), "ic_about_head");
        // A zero id from the name lookup skips the call and leaves the image the view already has.
        if (drawableId != 0) {
            holder.setImageResource(R.id.item_about_head, drawableId);
        }
    }

    public int resolveSpanSize(int maxSpanCount, ItemConfigure itemConfigure, int position, int spanCount) {
        // A positive span size from the item wins. Zero or below falls back to the passed
        // spanCount, so 0 with spanCount 4 gives 4, and 2 gives 2.
        return itemConfigure.getSpanSize() > 0 ? itemConfigure.getSpanSize() : spanCount;
    }
}
