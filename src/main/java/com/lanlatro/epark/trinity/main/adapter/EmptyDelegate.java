/*
 * Home list delegate for items with no flag or with the ITEM_HOME_EMPTY flag. It binds only the
 * divider space. Its span falls back to 1, not to the grid default.
 */
package com.lanlatro.epark.trinity.main.adapter;

import android.text.TextUtils;
import android.view.View;

import com.lanlatro.epark.configure.model.ItemConfigure;
import com.lanlatro.epark.pub.xuzhou.R;
import com.zhy.adapter.recyclerview.base.ItemViewGridDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class EmptyDelegate extends ItemViewGridDelegate {

    @Override
    public int getItemViewLayoutId() {
        return R.layout.trinity_item_home_empty;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        return isEmptyItem((ItemConfigure) item,position);
    }

    @Override
    public void convert(ViewHolder holder, Object data, int position) {
        bindEmpty(holder,(ItemConfigure) data,position);
    }

    @Override
    public int getSpanSize(int maxSpanCount, Object data, int position, int defaultSpanSize) {
        return spanSizeOf(maxSpanCount,(ItemConfigure) data,position,defaultSpanSize);
    }

    public boolean isEmptyItem(ItemConfigure itemModel,int position){
        String flag=itemModel.getFlag();
        // Null and empty flags both match, so items without a flag are claimed here.
        return TextUtils.isEmpty(flag)||"ITEM_HOME_EMPTY".equals(flag);
    }

    public void bindEmpty(ViewHolder holder,ItemConfigure itemModel,int position){
        holder.setVisible(R.id.item_divider_space,itemModel.isSeparateDown()?View.VISIBLE:View.GONE);//存在间距的时候设置可见，否则不可见
    }

    /**
     * For example, a configured span of 2 gives 2, and 0 or a negative value gives 1.
     */
    public int spanSizeOf(int maxSpanCount, ItemConfigure itemModel, int position, int defaultSpanSize){
        if(itemModel.getSpanSize()>0){
            return itemModel.getSpanSize();
        }else{
            return 1;
        }
    }

}
