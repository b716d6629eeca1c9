/*
 * Gson item of the car-life category list; the type is its own list element, so one class maps
 * both the wrapper and each entry.
 */
package com.lanlatro.epark.parking.entity;

import com.lanlatro.epark.publics.bean.ResBaseList;
import com.google.gson.annotations.SerializedName;

/**
 * 车生活服务分类；列表的提示文字在外层 hint
 */
public class ResCarLifeListInfo extends ResBaseList<ResCarLifeListInfo> {

    /**
     * 服务类型 1-8，决定图标
     */
    @SerializedName("paravalue")
    public int paravalue;

    /**
     * 1 = 已开通
     */
    @SerializedName("parastate")
    public int parastate;

    /**
     * Name shown for the category.
     */
    @SerializedName("paraname")
    public String paraname;

    /**
     * 未开通时的提示
     */
    @SerializedName("hint")
    public String hint;
}
