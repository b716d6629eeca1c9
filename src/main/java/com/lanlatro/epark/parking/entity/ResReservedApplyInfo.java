package com.lanlatro.epark.parking.entity;

import com.synedex.ecarnetwork.bean.ResBase;
import com.google.gson.annotations.SerializedName;

/**
 * 预约申请信息
 */
public class ResReservedApplyInfo extends ResBase {

    /**
     * 预约记录id
     */
    @SerializedName("bookrecordid")
    public String bookrecordid;
}
