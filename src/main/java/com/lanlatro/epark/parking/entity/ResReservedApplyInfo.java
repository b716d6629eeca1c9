package com.lanlatro.epark.parking.entity;

import com.synedex.ecarnetwork.bean.ResBase;

/**
 * 预约申请信息
 */
public class ResReservedApplyInfo extends ResBase {
}
