package com.lanlatro.epark.mine.entity;

import com.lanlatro.epark.publics.bean.ResBaseList;

/**
 * 优惠信息: the user's parking discounts (停车减免), each item one discount.
 */
public class ResDiscount extends ResBaseList<ResDiscount> {

    /**
     * The answer and each item share this type. Items arrive in the inherited list, and their
     * fields are these.
     */
    public String title;

    /**
     * What the discount takes off.
     */
    public String content;

    /**
     * Last moment it can be used (ms).
     */
    public long endtime;
}
