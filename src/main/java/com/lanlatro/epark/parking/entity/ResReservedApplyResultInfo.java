package com.lanlatro.epark.parking.entity;

import com.synedex.ecarnetwork.bean.ResBase;

/**
 * 预约申请结果
 */
public class ResReservedApplyResultInfo extends ResBase {
}
