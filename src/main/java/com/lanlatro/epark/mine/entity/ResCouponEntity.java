package com.lanlatro.epark.mine.entity;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 优惠券
 */
public class ResCouponEntity implements Serializable {

    /**
     * Kept fixed so that a serialized coupon still reads back when fields are added.
     */
    private static final long serialVersionUID = 1L;

    /** 可用 */
    public static final int COUPON_ENABLE = 1;
    /** 已过期 */
    public static final int COUPON_OVERDUE = 2;
    /** 不满足消费限制 */
    public static final int COUPON_CONSUMPTION_LIMIT = 3;

    public String couponno;//券号
    /**
     * Text amount. AccountPresenter passes it through MoneyFormatter before subtracting.
     */
    public String amount;//面额
    public String title;
    public String consumelimit;//消费限制说明
    public String channellimit;//使用范围说明
    public String timelimit;//有效期说明
    /**
     * One of COUPON_ENABLE, COUPON_OVERDUE or COUPON_CONSUMPTION_LIMIT.
     */
    public int couponstatus;
    /**
     * Whether it can be used for the current payment.
     */
    public boolean usable;

    /**
     * A placeholder row (no coupon number), shown as the empty view.
     */
    public boolean isEmptyEntity() {
        return TextUtils.isEmpty(couponno);
    }
}
