package com.lanlatro.epark.parking.entity;

import com.synedex.ecarnetwork.bean.ResBase;
import com.google.gson.annotations.SerializedName;

/**
 * 预约申请结果
 */
public class ResReservedApplyResultInfo extends ResBase {

    /**
     * 预约记录id
     */
    @SerializedName("bookrecordid")
    public String bookrecordid;

    /**
     * 场段名称
     */
    @SerializedName("sectionname")
    public String sectionname;

    /**
     * 车位编号
     */
    @SerializedName("berthcode")
    public String berthcode;

    /**
     * 预约结束时间
     */
    @SerializedName("bookendtime")
    public String bookendtime;
}
