package com.lanlatro.epark.mine.entity;

import com.synedex.ecarnetwork.bean.ResBase;

/**
 * 优惠信息
 */
public class ResDiscount extends ResBase {
}
