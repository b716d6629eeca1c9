package com.lanlatro.epark.parking.entity;

import com.google.gson.annotations.SerializedName;
import com.synedex.ecarnetwork.bean.ResBase;

/**
 * 扫码订单详情
 */
public class ScanDetailEntity extends ResBase {

    /**
     * The order: plate, berth and section, times, amount due (shouldpay) and bill state.
     */
    @SerializedName("data")
    public ResOrderInfo data;
}
