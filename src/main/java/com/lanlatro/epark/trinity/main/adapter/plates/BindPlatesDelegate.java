/*
 * Shows the user's bound cars as a swipeable pager with a page indicator, for items flagged
 * "ITEM_HOME_BIND_PLATES". The item's bundle supplies a tips string under "tips" and the car list
 * under "list". One BindPlatesPagerAdapter is kept in a field and attached to each new pager, and
 * on every bind it is refreshed with the stored state, the tips and the cars. setState and
 * setListener store their values for future binds and also push them to the existing pager
 * adapter. The indicator is hidden while the trailing add-car page is selected.
 */
package com.lanlatro.epark.trinity.main.adapter.plates;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.lanlatro.epark.configure.model.ItemConfigure;
import com.lanlatro.epark.http.mode.trinity.BindCarInfo;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.trinity.main.adapter.HomeAdapter;
import com.lanlatro.epark.trinity.widget.ViewPagerIndicator;
import com.zhy.adapter.recyclerview.base.ItemViewGridDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class BindPlatesDelegate extends ItemViewGridDelegate<ItemConfigure>
        implements ViewPagerIndicator.OnIndicatorSelectedListener {

    private BindPlatesPagerAdapter pagerAdapter;
    private HomeAdapter.BindCarListener listener;

    /**
     * Stored by setState so that a pager adapter created on a later bind receives the same values.
     */
    private boolean hideAddCard;
    private int maxBind, bindCount;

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
        return isBindPlatesItem(item, position);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.trinity_item_home_bind_plates;
    }


    public boolean isBindPlatesItem(ItemConfigure item, int pos) {
        return "ITEM_HOME_BIND_PLATES".equals(item.getFlag());
    }

    public void bindItem(ViewHolder vh, ItemConfigure item, int pos) {
        vh.setVisible(R.id.item_divider_space, item.isSeparateDown() ? View.VISIBLE : View.GONE);

        ViewPager pager = vh.getView(R.id.item_home_bind_plates_pager);
        ViewPagerIndicator indicator = vh.getView(R.id.item_home_bind_plates_indicator);
        indicator.setSize(5);

        String tips = item.getBundle().getString("tips");
        // A missing "list" entry gives null, which setCars turns into an empty car list.
        List<BindCarInfo> list = (List<BindCarInfo>) item.getBundle().getSerializable("list");

        // Pager adapter and indicator wiring are set up once per pager (a new view holder brings a
        // new pager); later binds of that pager only refresh data.
        if (pagerAdapter == null || pager.getAdapter() != pagerAdapter) {
            pagerAdapter = new BindPlatesPagerAdapter(pager);
            pagerAdapter.setListener(listener);
            pager.setAdapter(pagerAdapter);

            indicator.setOnIndicatorSelectedListener(this);
            indicator.setViewPager(pager);
        }

        // State goes in before the cars, so the page count already includes or drops the add-car
        // page when setCars rebuilds the pages.
        pagerAdapter.setState(hideAddCard, maxBind, bindCount);
        pagerAdapter.setTips(tips);
        pagerAdapter.setCars(list);
        // Called directly, not only on swipes, so the indicator's visibility matches the current
        // page after the data has changed.
        onIndicatorSelected(indicator, pager.getCurrentItem());
        indicator.refresh();
    }

    /**
     * A positive configured span wins; otherwise the grid's default span is used.
     */
    public int spanSizeOf(int maxSpanCount, ItemConfigure item, int position, int defaultSpanSize) {
        return item.getSpanSize() > 0 ? item.getSpanSize() : defaultSpanSize;
    }

    public void setState(boolean hideAddCard, int maxBind, int bindCount) {
        this.hideAddCard = hideAddCard;
        this.maxBind = maxBind;
        this.bindCount = bindCount;
        // The pager adapter exists only after the first bind; before that, the stored fields are
        // enough.
        if (pagerAdapter != null) pagerAdapter.setState(hideAddCard, maxBind, bindCount);
    }

    public void setListener(HomeAdapter.BindCarListener listener) {
        this.listener = listener;
        if (pagerAdapter != null) pagerAdapter.setListener(this.listener);
    }

    // Hides the indicator while the trailing "add plates" page is shown
    @Override
    public boolean onIndicatorSelected(ViewPagerIndicator viewPagerIndicator, int page) {
        // Returns true when the indicator was hidden. For example, with 2 cars and the add card
        // shown, there are 3 pages; on page 2 the test 3 - 1 <= 2 holds, so the indicator is
        // hidden. With hideAddCard set, it always stays visible.
        boolean adjust = false;
        if (viewPagerIndicator != null) {
            if (!hideAddCard && viewPagerIndicator.getPageCount() - 1 <= page) {
                viewPagerIndicator.setVisibility(View.GONE);
                adjust = true;
            } else {
                viewPagerIndicator.setVisibility(View.VISIBLE);
            }
        }
        return adjust;
    }
}
