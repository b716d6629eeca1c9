/*
 * Recycler adapter over item configurations that shows only entries whose isShow is true. The
 * count and the position-to-item lookup both walk the full list and skip hidden entries, so
 * adapter positions index visible items only.
 */
package com.lanlatro.epark.trinity.adapter;

import android.content.Context;

import com.lanlatro.epark.configure.model.ItemConfigure;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.List;

public class VisibleItemAdapter extends MultiItemTypeAdapter<ItemConfigure> {

    @Override
    public ItemConfigure getListItem(int position) {
        return getShowItem(position);
    }

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param datas   待显示的数据集合
     */
    public VisibleItemAdapter(Context context, List datas) {
        super(context, datas);
    }

    @Override
    public int getListCount() {
        int count = 0;
        if (mList != null) {
            for (ItemConfigure configure : mList) {
                if (isItemVisible(configure)) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * 取得指定位置支持显示的项目
     *
     * @param position 显示位置
     * @return 项目
     */
    public ItemConfigure getShowItem(int position) {
        // Linear scan on every call. With entries shown, hidden, shown, position 1 returns the
        // third entry; a position beyond the visible ones falls back to the superclass's
        // unfiltered lookup.
        if (mList != null) {
            int pos = 0;
            for (ItemConfigure configure : mList) {
                if (isItemVisible(configure)) {
                    if (pos == position) {
                        return configure;
                    }
                    pos++;
                }
            }
        }
        return (ItemConfigure) super.getListItem(position);
    }

    protected boolean isItemVisible(ItemConfigure configure) {
        return configure.isShow();
    }

}
