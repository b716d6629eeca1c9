/*
 * Home screen configuration: it inherits the span count, item list and flag lookup from
 * ItemListDto and adds a separate shortcut list.
 */
package com.lanlatro.epark.configure.dto;

import com.lanlatro.epark.configure.model.ItemConfigure;

import java.util.List;

public class HomeDto extends ItemListDto {
    private List<ItemConfigure> shortcutList;// 首页快捷功能

    public List<ItemConfigure> getShortcutList() {
        return shortcutList;
    }

    public void setShortcutList(List<ItemConfigure> shortcutList) {
        this.shortcutList = shortcutList;
    }
}
