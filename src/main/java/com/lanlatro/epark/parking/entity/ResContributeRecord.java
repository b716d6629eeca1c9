/*
 * One Gson row of the self-paid stays list; every field stays a string as sent, so any formatting
 * is left to the screen.
 */
package com.lanlatro.epark.parking.entity;

import com.lanlatro.epark.publics.bean.ResBaseList;
import com.google.gson.annotations.SerializedName;

/**
 * 缴费记录
 */
public class ResContributeRecord extends ResBaseList<ResContributeRecord> {

    @SerializedName("sectionname")
    public String sectionname;

    @SerializedName("berthcode")
    public String berthcode;

    @SerializedName("applytime")
    public String applytime;

    @SerializedName("price")
    public String price;
}
