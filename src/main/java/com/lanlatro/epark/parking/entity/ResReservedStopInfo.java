/*
 * Model of one area or section row in a two-level reservation list. Gson fills the ids, names,
 * bookable count and child sections. isShow, arrowDown and searchable hold display state that the
 * helper methods set or toggle. Group rows carry groupFlag 1 and child rows carry 0.
 */
package com.lanlatro.epark.parking.entity;

import android.text.TextUtils;

import com.lanlatro.epark.parking.ui.activity.RefreshReservedSearchActivity;
import com.lanlatro.epark.publics.bean.ResBaseList;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 预约场段
 *
 * @see ResBaseList
 */
public class ResReservedStopInfo extends ResBaseList<ResReservedStopInfo> {
    /**
     * 区域ID
     */
    @SerializedName("cantonid")
    public String areaid;

    /**
     * 区域名称
     */
    @SerializedName("canname")
    public String areaname;

    /**
     * 场段ID
     */
    @SerializedName("sectionid")
    public String sectionid;

    /**
     * 场段名称
     */
    @SerializedName("sectionname")
    public String sectionname;

    /**
     * 分组标记（1表示此条为父条目，0表示子条目）
     */
    @SerializedName("groupflag")
    public int groupFlag;

    /**
     * 可供预约的车位数
     */
    @SerializedName("booknum")
    public int booknum;

    /**
     * 子场段列表
     */
    @SerializedName("sectionlist")
    public List<ResReservedStopInfo> sectionlist;

    /**
     * 0-显示，1-隐藏
     */
    public int isShow;
    /**
     * 1 means isArrowUp returns true; setArrowChanged flips it.
     */
    public int arrowDown;
    public boolean searchable;

    /**
     * Builds a row without JSON, taking only a name, group flag and visibility.
     */
    public ResReservedStopInfo(String areaname, int groupFlag, int isShow) {
        this.areaname = areaname;
        this.groupFlag = groupFlag;
        this.isShow = isShow;
    }

    public boolean isItemShow() {
        // Visible only when isShow is 0 and one of these holds: the row is not searchable, the
        // static search keyword is empty, the section name is empty, or the name contains the
        // keyword. For example, keyword "East" shows "East Rd" but hides "West Rd". The keyword is
        // read on every call, so changing it changes the result without touching the row.
        boolean isShowCondition = this.isShow == 0, containCondition = (!searchable || TextUtils.isEmpty(RefreshReservedSearchActivity.searchKeyword) || TextUtils.isEmpty(sectionname)
                || sectionname.contains(RefreshReservedSearchActivity.searchKeyword));

        return isShowCondition && containCondition;
    }

    public void setItemToGroup() {
        groupFlag = 1;
    }
    public void setItemToChild() {
        groupFlag = 0;
    }

    public boolean isGroup() {
        return groupFlag == 1;
    }

    public boolean isChild() {
        return groupFlag == 0;
    }

    public void setVisible() {
        this.isShow = 0;
    }

    public void setGone() {
        this.isShow = 1;
    }

    public void setVisiChanged() {
        // 0 becomes 1, and any other value becomes 0.
        this.isShow = this.isShow == 0 ? 1 : 0;
    }

    public void setArrowChanged() {
        this.arrowDown = this.arrowDown == 0 ? 1 : 0;
    }

    public boolean isArrowUp() {
        return this.arrowDown == 1;
    }

    public boolean isSearchable() {
        return searchable;
    }

    public boolean isEnable() {
        // A section with zero or fewer bookable berths counts as disabled.
        return booknum > 0;
    }
}
