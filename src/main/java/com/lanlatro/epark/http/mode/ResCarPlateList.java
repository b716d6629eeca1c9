/*
 * Response listing the user's bound car plates and how many plates may be bound.
 */
package com.lanlatro.epark.http.mode;

import com.synedex.ecarnetwork.bean.ResBase;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 车辆列表：已绑定车牌及可绑定的最大数
 */
public class ResCarPlateList extends ResBase {

    /**
     * SerializedName maps the JSON "data" array onto items.
     */
    @SerializedName("data")
    public List<ResCarPlate> items;

    @SerializedName("maxcount")
    public int maxcount;
}
