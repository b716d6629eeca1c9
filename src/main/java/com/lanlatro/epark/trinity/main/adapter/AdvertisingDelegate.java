/*
 * Home list delegate for items flagged ITEM_HOME_ADVERTISING. Binding reads the item's tag as a
 * list of ActInfo and shows the first entry's title and image. It also stores that ActInfo as the
 * tag of the clickable layout. onClick reads the tag back and forwards it to the
 * ActivityClickListener set through HomeAdapter. Without data the layout's click listener is
 * cleared.
 */
package com.lanlatro.epark.trinity.main.adapter;

import android.view.View;
import android.widget.ImageView;

import com.lanlatro.epark.configure.model.ItemConfigure;
import com.lanlatro.epark.http.mode.trinity.ActInfo;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.publics.request.RequestParams;
import com.lanlatro.epark.trinity.image.ImageLoader;
import com.zhy.adapter.recyclerview.base.ItemViewGridDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class AdvertisingDelegate extends ItemViewGridDelegate implements View.OnClickListener{

    /**
     * May be null; clicks are then ignored.
     */
    private HomeAdapter.ActivityClickListener activityClickListener;

    @Override
    public int getItemViewLayoutId() {
        return R.layout.trinity_item_home_advertising;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        // Assumes every list item is an ItemConfigure; any other type throws ClassCastException
        // here.
        return isAdvertisingItem((ItemConfigure) item,position);
    }

    @Override
    public void convert(ViewHolder holder, Object data, int position) {
        bindAdvertising(holder,(ItemConfigure) data,position);
    }

    @Override
    public int getSpanSize(int maxSpanCount, Object data, int position, int defaultSpanSize) {
        return spanSizeOf(maxSpanCount,(ItemConfigure) data,position,defaultSpanSize);
    }

    public boolean isAdvertisingItem(ItemConfigure itemModel,int position){
        return "ITEM_HOME_ADVERTISING".equals(itemModel.getFlag());
    }

    public void bindAdvertising(ViewHolder holder, ItemConfigure itemModel, int position){
        holder.setVisible(R.id.item_divider_space,itemModel.isSeparateDown()?View.VISIBLE:View.GONE);//存在间距的时候设置可见，否则不可见
        // The tag must hold a List of ActInfo; the cast is unchecked, so a wrong element type
        // fails only when the element is read.
        List<ActInfo> datas= (List<ActInfo>) itemModel.getTag();
        if(datas==null||datas.isEmpty()){
            // Clearing the listener stops a recycled view from opening the ad it showed before.
            holder.setOnClickListener(R.id.item_home_advertising_layout,null);
        }else{
            if(itemModel.getWhat()>=0&&datas.size()>1&&0>=datas.size()){
            }
            // Only the first entry is shown, however many the list holds.
            ActInfo info=datas.get(0);

            String showTitle=info.getShowtitle();
            holder.setText(R.id.item_home_advertising_title,showTitle==null?"":showTitle);
            ImageView imageView = holder.getView(R.id.item_home_advertising_image);
            // The error drawable replaces the builder's default; no placeholder is set.
            ImageLoader.load(imageView, RequestParams.buildConsultImageUrl(info.getShowpic()))
                    .error(R.mipmap.home_activity_failure).into(imageView);

            // onClick is called with this layout as v, so the tag set here is what it reads back.
            holder.setTag(R.id.item_home_advertising_layout,info);
            holder.setOnClickListener(R.id.item_home_advertising_layout,this);
        }
    }


    public int spanSizeOf(int maxSpanCount, ItemConfigure itemModel, int position, int defaultSpanSize){
        // A positive configured span wins; 0 or less falls back to the grid's default.
        return itemModel.getSpanSize()>0?itemModel.getSpanSize():defaultSpanSize;
    }

    public void setActivityClickListener(HomeAdapter.ActivityClickListener activityClickListener) {
        this.activityClickListener = activityClickListener;
    }

    @Override
    public void onClick(View v) {
        if(activityClickListener!=null){
            Object tag= v.getTag();
            ActInfo info=null;
            // Tags that are not ActInfo, and missing tags, are dropped without a callback.
            if(tag!=null&&tag instanceof ActInfo){
                info=(ActInfo) tag;
            }
            if(info!=null){
                activityClickListener.onActivityClick(v,info);
            }
        }
    }
}
