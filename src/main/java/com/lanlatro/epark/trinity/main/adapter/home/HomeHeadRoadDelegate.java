/*
 * Binds the home header variant for head items of type TYPE_PARK_ROAD, which shows only the
 * road-parking button. The button's icon is visible when HomePresenter reports road parking as
 * available, and a tap is reported as TYPE_PARK_ROAD to the FlagClickListener set through
 * setListener.
 */
package com.lanlatro.epark.trinity.main.adapter.home;

import android.view.View;

import com.lanlatro.epark.configure.model.ItemConfigure;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.trinity.main.adapter.HomeAdapter;
import com.lanlatro.epark.trinity.main.presenter.HomePresenter;
import com.zhy.adapter.recyclerview.base.ItemViewGridDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class HomeHeadRoadDelegate extends ItemViewGridDelegate implements View.OnClickListener{

    @Override
    public int getItemViewLayoutId() {
        return R.layout.trinity_item_home_head_road;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        ItemConfigure configure=(ItemConfigure)item;
        return isParkRoad(configure,position);
    }

    @Override
    public void convert(ViewHolder holder, Object item, int position) {
        ItemConfigure configure=(ItemConfigure)item;
        bind(holder,configure,position);
    }

    @Override
    public int getSpanSize(int maxSpanCount, Object item, int position, int defaultSpanSize) {
        ItemConfigure configure=(ItemConfigure)item;
        return spanSizeOf(maxSpanCount, configure, position, defaultSpanSize);
    }

    public boolean isParkRoad(ItemConfigure configure,int position){
        // Both flag and type must match; this test and HomeHeadDelegate.isHomeHead differ only in
        // the type, so a head item goes to at most one of the two.
        return "ITEM_HOME_HEAD".equals(configure.getFlag())
                &&"TYPE_PARK_ROAD".equals(configure.getType());
    }

    public void bind(ViewHolder viewHolder,ItemConfigure configure,int position){

        //分割空间
        viewHolder.setVisible(R.id.item_divider_space,configure.isSeparateDown()? View.VISIBLE: View.GONE);

        /****************************************************************
         * 显示停车信息
         ****************************************************************/
        viewHolder.setVisible(R.id.item_home_head_fast_park_iv,
                HomePresenter.isRoadParkingAvailable());

        // The delegate registers itself as the click listener on every bind, so taps on recycled
        // views always reach the current listener field.
        viewHolder.setOnClickListener(R.id.item_home_head_fast_park,this);
    }

    public int spanSizeOf(int maxSpanCount, ItemConfigure configure, int position, int defaultSpanSize) {
        // A non-positive configured span falls back to the default span size.
        return configure.getSpanSize()>0?configure.getSpanSize():defaultSpanSize;
    }

    @Override
    public void onClick(View v) {
        // Taps that arrive before setListener is called are ignored, and only the fast-park
        // button's id is reported.
        if (listener!=null){
            switch (v.getId()){
                case R.id.item_home_head_fast_park:
                    //快速停车
                    listener.onFlagClick(v,"TYPE_PARK_ROAD");
                    break;
                default:
                    break;
            }
        }
    }

    public void setListener(HomeAdapter.FlagClickListener listener) {
        this.listener = listener;
    }

    /**
     * Null until setListener is called; onClick reads it at tap time, so a listener set after
     * binding still receives taps.
     */
    private HomeAdapter.FlagClickListener listener;
}
