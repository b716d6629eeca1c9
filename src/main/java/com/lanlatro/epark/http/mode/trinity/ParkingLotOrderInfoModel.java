/*
 * Response holding the user's ongoing parking-lot orders in its parkdata list.
 */
package com.lanlatro.epark.http.mode.trinity;

import com.synedex.ecarnetwork.bean.ResBase;

import java.util.List;

/**
 * 进行中的停车场订单
 */
public class ParkingLotOrderInfoModel extends ResBase {

    public List<ParkingLotOrderInfo> parkdata;
}
