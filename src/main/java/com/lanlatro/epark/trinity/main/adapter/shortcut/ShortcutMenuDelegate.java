/*
 * Renders the home shortcut menu for items flagged "ITEM_HOME_SHORTCUT_MENU" as a nested grid. Its
 * column count and shortcut list come from ConfigureManager's home configuration, not from the
 * bound item. A GridLayoutManager and a ShortcutAdapter are kept in fields: the adapter is built
 * on the first bind that finds a home configuration, and later binds reuse it. Item taps are
 * forwarded, together with that adapter, to the ItemClickListener given to setListener.
 */
package com.lanlatro.epark.trinity.main.adapter.shortcut;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanlatro.epark.configure.ConfigureManager;
import com.lanlatro.epark.configure.model.Home;
import com.lanlatro.epark.configure.model.ItemConfigure;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.trinity.main.adapter.HomeAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewGridDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class ShortcutMenuDelegate extends ItemViewGridDelegate<ItemConfigure> implements MultiItemTypeAdapter.OnItemClickListener {

    private GridLayoutManager layoutManager;

    private ShortcutAdapter adapter;

    private HomeAdapter.ItemClickListener listener;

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
        return isShortcutMenuItem(item, position);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.trinity_item_home_shortcut_menu;
    }


    public boolean isShortcutMenuItem(ItemConfigure item, int pos) {
        return "ITEM_HOME_SHORTCUT_MENU".equals(item.getFlag());
    }

    public void bindItem(ViewHolder vh, ItemConfigure item, int pos) {
        vh.setVisible(R.id.item_divider_space, item.isSeparateDown() ? View.VISIBLE : View.GONE);

        RecyclerView recyclerView = vh.getView(R.id.item_home_shortcut_recycler_view);
        // Disabling nested scrolling lets the grid move with the outer home list.
        recyclerView.setNestedScrollingEnabled(false);

        // A layout manager serves one RecyclerView only, so a list bound here for the first time
        // (a new view holder) gets its own; later binds of that list reuse it.
        if (layoutManager == null || recyclerView.getLayoutManager() != layoutManager) {
            // Span count is read from configuration for each new layout manager; a zero, negative
            // or missing value falls back to one column.
            Home home = ConfigureManager.getConfigure().getHome();
            int spanCount = home != null ? home.getItemSpanCount() : 0;
            // For example, a configured count of 4 gives 4 columns, while 0, or no home
            // configuration, gives 1.
            layoutManager = new GridLayoutManager(recyclerView.getContext(), spanCount > 0 ? spanCount : 1);
        }

        if (adapter == null) {
            Home home = ConfigureManager.getConfigure().getHome();
            // Without a home configuration the adapter stays null, so the grid shows nothing and
            // creating it is tried again on the next bind.
            if (home != null) {
                List<ItemConfigure> shortcuts = home.getShortcutList();
                adapter = new ShortcutAdapter(recyclerView.getContext(), shortcuts);
                adapter.setOnItemClickListener(this);
            }
        }
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    public int spanSizeOf(int maxSpanCount, ItemConfigure item, int position, int defaultSpanSize) {
        // A positive configured span wins; otherwise the outer grid's default is used.
        return item.getSpanSize() > 0 ? item.getSpanSize() : defaultSpanSize;
    }

    public void setListener(HomeAdapter.ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // The adapter is passed along so the listener can look up the shortcut at this position.
        if (listener != null) listener.onItemClick(view, holder, adapter, position);
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }
}
