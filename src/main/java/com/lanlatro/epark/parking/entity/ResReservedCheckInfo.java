package com.lanlatro.epark.parking.entity;

import com.synedex.ecarnetwork.bean.ResBase;
import com.google.gson.annotations.SerializedName;

/**
 * 预约校验信息
 */
public class ResReservedCheckInfo extends ResBase {

    /**
     * 场段名称
     */
    @SerializedName("sectionname")
    public String sectionname;

    /**
     * 预约保留时长（分钟）
     */
    @SerializedName("bookduration")
    public long bookduration;

    /**
     * 预约价格
     */
    @SerializedName("bookprice")
    public String bookprice;

    /**
     * 预约须知
     */
    @SerializedName("hint")
    public String hint;
}
