/*
 * Home list delegate for items flagged ITEM_HOME_NEWSFLASH. Binding keeps the item's NewsflashInfo
 * list and the SwitchLayout in fields, sets the page count and registers this delegate as both
 * listeners. The layout then calls onSwitchView to fill each page and onItemClick to report taps.
 * Because the state sits in single fields, the last bound item wins, and setAutoSwitch acts on
 * that layout.
 */
package com.lanlatro.epark.trinity.main.adapter;

import android.view.View;
import android.widget.TextView;

import com.lanlatro.epark.configure.model.ItemConfigure;
import com.lanlatro.epark.http.mode.trinity.NewsflashInfo;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.trinity.widget.SwitchLayout;
import com.zhy.adapter.recyclerview.base.ItemViewGridDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class NewsflashDelegate extends ItemViewGridDelegate implements SwitchLayout.ItemClickListener,SwitchLayout.SwitchViewListener {
    private HomeAdapter.NewsflashClickListener clickListener;

    /**
     * The switch layout bound last, or null before the first bind.
     */
    private SwitchLayout switchLayout;




    /**
     * Tag list of the item bound last; onSwitchView and onItemClick index into it.
     */
    private List<NewsflashInfo> newsList;

    @Override
    public int getItemViewLayoutId() {
        return R.layout.trinity_item_home_newsflash;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        return isNewsflashItem((ItemConfigure) item,position);
    }

    @Override
    public void convert(ViewHolder holder, Object data, int position) {
        bindNewsflash(holder,(ItemConfigure) data,position);
    }

    @Override
    public int getSpanSize(int maxSpanCount, Object data, int position, int defaultSpanSize) {
        return spanSizeOf(maxSpanCount,(ItemConfigure) data,position,defaultSpanSize);
    }

    public boolean isNewsflashItem(ItemConfigure itemModel,int position){
        return "ITEM_HOME_NEWSFLASH".equals(itemModel.getFlag());
    }

    public void bindNewsflash(ViewHolder holder, ItemConfigure itemModel, int position){
        holder.setVisible(R.id.item_divider_space,itemModel.isSeparateDown()?View.VISIBLE:View.GONE);//存在间距的时候设置可见，否则不可见
        // Unchecked cast; the tag must hold NewsflashInfo elements.
        newsList= (List<NewsflashInfo>) itemModel.getTag();

        switchLayout=holder.getView(R.id.item_home_newsflash_switch);

        // A null or empty list gives 0 pages; 3 entries give 3 pages.
        switchLayout.setCount(newsList==null||newsList.isEmpty()?0:newsList.size());//可切换的界面数(有几个界面)
        switchLayout.setOnSwitchViewListener(this);
        switchLayout.setOnItemClickListener(this);
    }

    @Override
    public void onSwitchView(View view, int i) {//对象,位置
        // Indexes beyond the list leave the page as it was.
        if(newsList!=null&&newsList.size()>i){
            NewsflashInfo info=newsList.get(i);
            TextView tvTitle=view.findViewById(R.id.item_home_newsflash_title);
            TextView tvTime=view.findViewById(R.id.item_home_newsflash_date);
            tvTitle.setText(info.getTitle());
            tvTime.setText(info.getTime());

        }
    }

    @Override
    public void onItemClick(View view, int i) {
        // A tap is forwarded only with a listener set and an index inside the list.
        if(clickListener!=null&&newsList!=null&&newsList.size()>i){
            NewsflashInfo data=newsList.get(i);
                clickListener.onNewsflashClick(view,data);
        }
    }

    public void setAutoSwitch(boolean enable){
        if(switchLayout!=null){
            if(enable){
                switchLayout.startAutoSwitch();
            }else{
                switchLayout.stopAutoSwitch();
            }
        }
    }
    public int spanSizeOf(int maxSpanCount, ItemConfigure itemModel, int position, int defaultSpanSize){
        // A positive configured span wins; 0 or less falls back to the grid's default.
        return itemModel.getSpanSize()>0?itemModel.getSpanSize():defaultSpanSize;
    }

    public void setNewsflashClickListener(HomeAdapter.NewsflashClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
