/*
 * Holds a grid's column count and its configured items, and finds an item by its flag by passing
 * the list to ItemConfigure.findByFlag.
 */
package com.lanlatro.epark.configure.dto;

import android.support.annotation.Nullable;

import com.lanlatro.epark.configure.model.ItemConfigure;

import java.util.List;

public class ItemListDto {
    private int itemSpanCount;
    private List<ItemConfigure> list;

    public int getItemSpanCount() {
        return itemSpanCount;
    }

    public void setItemSpanCount(int itemSpanCount) {
        this.itemSpanCount = itemSpanCount;
    }


    public List<ItemConfigure> getList() {
        return list;
    }

    public void setList(List<ItemConfigure> list) {
        this.list = list;
    }

    /**
     * 根据功能标记，获取 ItemConfigure
     *
     * @param flag 功能标记
     * @return itemConfigure
     */
    @Nullable
    public ItemConfigure getItemConfigure(String flag) {
        return ItemConfigure.findByFlag(getList(), flag);
    }

    /**
     * Does the same lookup on a list the caller supplies instead of this object's own list, and
     * reads no instance state.
     */
    @Nullable
    public ItemConfigure getItemConfigure(List<ItemConfigure> list, String flag) {
        return ItemConfigure.findByFlag(list, flag);
    }
}
