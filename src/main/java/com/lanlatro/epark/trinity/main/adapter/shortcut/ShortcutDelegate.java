/*
 * Draws one shortcut cell for every item whose flag is not "ITEM_HOME_EMPTY", showing its name, an
 * icon from a resource id, an optional dot and a divider. Unless the item sets a positive span,
 * each cell spans one column rather than the grid default.
 */
package com.lanlatro.epark.trinity.main.adapter.shortcut;

import android.view.View;

import com.lanlatro.epark.configure.model.ItemConfigure;
import com.lanlatro.epark.pub.xuzhou.R;
import com.zhy.adapter.recyclerview.base.ItemViewGridDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class ShortcutDelegate extends ItemViewGridDelegate<ItemConfigure> {
    @Override
    public void convert(ViewHolder holder, ItemConfigure item, int position) {
        bindItem(holder, item, position);
    }

    @Override
    public int getSpanSize(int maxSpanCount, ItemConfigure item, int position, int defaultSpanSize) {
        return spanSizeOf(maxSpanCount, item, position, defaultSpanSize);
    }

    @Override
    public boolean isForViewType(ItemConfigure item, int position) {
        return isShortcutItem(item, position);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.trinity_item_home_shortcut;
    }


    public boolean isShortcutItem(ItemConfigure item, int pos) {
        // A null flag also matches, since the constant is on the left.
        return !"ITEM_HOME_EMPTY".equals(item.getFlag());
    }

    public void bindItem(ViewHolder vh, ItemConfigure item, int pos) {
        vh.setVisible(R.id.item_divider_space, item.isSeparateDown() ? View.VISIBLE : View.GONE);

        // INVISIBLE rather than GONE keeps the dot's space, so cells lay out the same with or
        // without it.
        vh.setVisible(R.id.item_home_shortcut_dot, item.isShowDot() ? View.VISIBLE : View.INVISIBLE);
        vh.setText(R.id.item_home_shortcut_text, item.getName() != null ? item.getName() : "");

        int iconRes = item.getIconRes();
        // A resource id of 0 means no icon; the icon view is made invisible but still holds its
        // space.
        if (iconRes != 0) {
            vh.setImageResource(R.id.item_home_shortcut_icon, iconRes);
            vh.setVisible(R.id.item_home_shortcut_icon, View.VISIBLE);
        } else {
            vh.setVisible(R.id.item_home_shortcut_icon, View.INVISIBLE);
        }
    }

    public int spanSizeOf(int maxSpanCount, ItemConfigure item, int position, int defaultSpanSize) {
        // For example, spanSize 0 gives 1 column whatever the default is, and spanSize 2 gives 2.
        return item.getSpanSize() > 0 ? item.getSpanSize() : 1;
    }
}
