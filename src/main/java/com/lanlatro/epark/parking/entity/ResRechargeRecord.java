package com.lanlatro.epark.parking.entity;

import com.synedex.ecarnetwork.bean.ResBase;

/**
 * 充值记录
 */
public class ResRechargeRecord extends ResBase {
}
