/*
 * Response bean with a card id, a total price kept as a string, and a renewal flag. The class has
 * getters only and no setters.
 */
package com.lanlatro.epark.trinity.parking.entity;

import com.synedex.ecarnetwork.bean.ResBase;

/**
 * 月卡办理/续费的金额信息，传给支付页
 */
public class ResMonthCardAmountInfo extends ResBase {

    private static final long serialVersionUID = 1L;

    private String cardid;
    /**
     * 总价，数字字符串
     */
    private String totalprice;
    /**
     * "1" = 续费
     */
    private String isrenew;

    public String getCardid() {
        return cardid;
    }

    public String getTotalprice() {
        return totalprice;
    }

    /**
     * Only the exact string "1" counts as a renewal. Null or any other value gives false.
     */
    public boolean isRenew() {
        return "1".equals(isrenew);
    }
}
