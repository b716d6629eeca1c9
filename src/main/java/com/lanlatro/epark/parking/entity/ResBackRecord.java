/*
 * Gson response model for a paged list of ResBackDetail items, adding totals, a pay total as text
 * and several integer flags read from the JSON keys named in each annotation.
 */
package com.lanlatro.epark.parking.entity;

import com.lanlatro.epark.http.mode.ResBackDetail;
import com.lanlatro.epark.publics.bean.ResBaseList;
import com.google.gson.annotations.SerializedName;

/**
 * @see ResBackDetail item类
 */
public class ResBackRecord extends ResBaseList<ResBackDetail> {

    @SerializedName("totalcount")
    public int totalcount;

    @SerializedName("count")
    public int count;

    @SerializedName("totalpay")
    public String totalpay;

    @SerializedName("ifpark")
    public int ifpark;

    @SerializedName("ifhasarr")
    public int ifhasarr;

    @SerializedName("arrcount")
    public int arrcount;

}
