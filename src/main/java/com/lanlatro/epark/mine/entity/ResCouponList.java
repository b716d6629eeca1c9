package com.lanlatro.epark.mine.entity;

import com.lanlatro.epark.publics.bean.ResBaseList;

/**
 * 优惠券列表
 */
public class ResCouponList extends ResBaseList<ResCouponEntity> {
}
