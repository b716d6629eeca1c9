/*
 * Main menu configuration: the menu item list plus a string naming the tab selected at start;
 * unlike the ItemListDto subclasses it has no span count or flag lookup.
 */
package com.lanlatro.epark.configure.dto;

import com.lanlatro.epark.configure.model.ItemConfigure;

import java.util.List;

public class MainDto {
    private String defaultTab;// 默认 选中的菜单功能
    private List<ItemConfigure> list;// 菜单列表

    public String getDefaultTab() {
        return defaultTab;
    }

    public void setDefaultTab(String defaultTab) {
        this.defaultTab = defaultTab;
    }

    public List<ItemConfigure> getList() {
        return list;
    }

    public void setList(List<ItemConfigure> list) {
        this.list = list;
    }
}
