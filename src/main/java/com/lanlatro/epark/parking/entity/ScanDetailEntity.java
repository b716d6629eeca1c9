package com.lanlatro.epark.parking.entity;

import com.synedex.ecarnetwork.bean.ResBase;

/**
 * 扫码订单详情
 */
public class ScanDetailEntity extends ResBase {
}
