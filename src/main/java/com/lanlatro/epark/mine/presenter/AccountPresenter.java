package com.lanlatro.epark.mine.presenter;

import android.text.TextUtils;

import com.lanlatro.epark.mine.entity.ResCouponEntity;
import com.lanlatro.epark.util.MoneyFormatter;

import java.math.BigDecimal;

/**
 * The coupon of a payment page: the fee it applies to, the coupon chosen on CouponActivity (none
 * at first) and what is left to pay.
 */
public class AccountPresenter {

    private String price;
    private ResCouponEntity coupon;

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * A coupon can be chosen once the fee is known.
     */
    public boolean isCouponAvailable() {
        // A null or empty fee means no coupon can be chosen.
        return !TextUtils.isEmpty(price);
    }

    public String getCouponName() {
        // Text shown when no coupon is picked.
        return coupon == null ? "未使用" : coupon.title;
    }

    /**
     * The fee less the chosen coupon, not below zero, e.g. "3.00" with a 2-yuan coupon gives "1.00".
     */
    public String getPayMoney(String fee) {
        // Both amounts go through MoneyFormatter before BigDecimal, which throws on text it cannot
        // parse.
        BigDecimal pay = new BigDecimal(MoneyFormatter.format(fee));
        if (coupon != null) {
            pay = pay.subtract(new BigDecimal(MoneyFormatter.format(coupon.amount)));
        }
        // A coupon larger than the fee gives "0.00" rather than a negative amount. Otherwise the
        // exact difference is kept.
        return pay.signum() < 0 ? "0.00" : pay.toPlainString();
    }

    /**
     * The chosen coupon's number, null when none.
     */
    public String getSelectedCouponId() {
        return coupon == null ? null : coupon.couponno;
    }

    /**
     * null drops the choice.
     */
    public void selectCoupon(ResCouponEntity coupon) {
        this.coupon = coupon;
    }
}
