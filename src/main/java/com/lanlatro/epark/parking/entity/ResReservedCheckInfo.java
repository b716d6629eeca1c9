package com.lanlatro.epark.parking.entity;

import com.synedex.ecarnetwork.bean.ResBase;

/**
 * 预约校验信息
 */
public class ResReservedCheckInfo extends ResBase {
}
