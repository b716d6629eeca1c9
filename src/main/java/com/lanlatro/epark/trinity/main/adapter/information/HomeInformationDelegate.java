/*
 * Renders the home article section for configuration items flagged "ITEM_HOME_INFORMATION". The
 * item's tag carries the article list, which is shown in a nested vertical RecyclerView. The
 * delegate keeps one layout manager and one HomeInformationAdapter in fields across binds, and
 * later binds swap the list into the existing adapter. Taps on an article row and on the "more"
 * view both reach a single ArticleClickListener, with a flag telling them apart, and they are
 * dropped until setListener supplies one.
 */
package com.lanlatro.epark.trinity.main.adapter.information;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanlatro.epark.configure.model.ItemConfigure;
import com.lanlatro.epark.http.mode.trinity.ArticleMapInfo;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.trinity.main.adapter.HomeAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewGridDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * Home section showing the article list; one nested adapter is reused across binds.
 */
public class HomeInformationDelegate extends ItemViewGridDelegate<ItemConfigure>
        implements View.OnClickListener, MultiItemTypeAdapter.OnItemClickListener {

    private LinearLayoutManager layoutManager;
    /**
     * Created on the first non-empty bind and kept afterwards; onItemClick reads articles from it
     * by position.
     */
    private HomeInformationAdapter adapter;
    private HomeAdapter.ArticleClickListener listener;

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
        return isHomeInformationItem(item, position);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.trinity_item_home_information;
    }


    public boolean isHomeInformationItem(ItemConfigure item, int pos) {
        // The constant is on the left, so a null flag simply gives false; the item itself must not
        // be null.
        return "ITEM_HOME_INFORMATION".equals(item.getFlag());
    }

    public void bindItem(ViewHolder vh, ItemConfigure item, int pos) {
        vh.setVisible(R.id.item_divider_space, item.isSeparateDown() ? View.VISIBLE : View.GONE);

        // The cast only checks that the tag is a List; elements of another type fail later, in the
        // nested adapter's convert cast.
        List<ArticleMapInfo> datas = (List<ArticleMapInfo>) item.getTag();
        // A null or empty list hides the whole section, including the divider even when
        // isSeparateDown is set, and detaches the "more" click.
        if (datas == null || datas.isEmpty()) {
            vh.setOnClickListener(R.id.item_home_information_more, null);
            vh.setVisible(R.id.item_home_information_title, View.GONE);
            vh.setVisible(R.id.item_home_information_recycler_view, View.GONE);
            vh.setVisible(R.id.item_home_information_more, View.GONE);
            vh.setVisible(R.id.item_divider_space, View.GONE);
        } else {
            RecyclerView recyclerView = vh.getView(R.id.item_home_information_recycler_view);
            // Disabling nested scrolling lets the inner list move with the outer home list instead
            // of scrolling on its own.
            recyclerView.setNestedScrollingEnabled(false);

            // A layout manager serves one RecyclerView only, so a list bound here for the first
            // time (a new view holder) gets its own; later binds of that list reuse it.
            if (layoutManager == null || recyclerView.getLayoutManager() != layoutManager) {
                layoutManager = new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.VERTICAL, false);
            }
            // A single adapter with this delegate as its click listener is shared by every list
            // this delegate binds; later binds replace its list and notify it rather than building
            // a new one.
            if (adapter == null) {
                adapter = new HomeInformationAdapter(recyclerView.getContext(), datas);
                adapter.setOnItemClickListener(this);
            } else {
                adapter.setList(datas);
                adapter.notifyDataSetChanged();
            }
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);

            vh.setVisible(R.id.item_home_information_title, View.VISIBLE);
            vh.setVisible(R.id.item_home_information_recycler_view, View.VISIBLE);
            vh.setVisible(R.id.item_home_information_more, View.VISIBLE);
            vh.setOnClickListener(R.id.item_home_information_more, this);
        }
    }

    public int spanSizeOf(int maxSpanCount, ItemConfigure item, int position, int defaultSpanSize) {
        // A positive configured span wins, and zero or a negative value falls back to the grid
        // default: for example, spanSize 0 with default 4 gives 4.
        return item.getSpanSize() > 0 ? item.getSpanSize() : defaultSpanSize;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_home_information_more: {
                // The "more" tap carries no article and the flag true.
                if (listener != null) listener.onArticleClick(v, null, true);
                break;
            }
        }
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Position indexes the shared adapter's current list, which is the list from the most
        // recent bind.
        if (listener != null)
            listener.onArticleClick(view, (ArticleMapInfo) adapter.getListItem(position), false);
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }

    public void setListener(HomeAdapter.ArticleClickListener listener) {
        this.listener = listener;
    }
}
