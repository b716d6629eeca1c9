package com.lanlatro.epark.http.mode.trinity;

import com.synedex.ecarnetwork.bean.ResBase;

import java.util.List;

/**
 * 进行中的路边停车订单
 */
public class ParkingOrderInfoModel extends ResBase {

    /**
     * Null when the response has no "parkdata".
     */
    public List<ParkingOrderInfo> parkdata;
}
