package com.lanlatro.epark.parking.entity;

import com.lanlatro.epark.publics.bean.ResBaseList;

/**
 * 充值记录: the user's wallet recharges, each item one recharge.
 */
public class ResRechargeRecord extends ResBaseList<ResRechargeRecord> {

    /**
     * Yuan, e.g. "100.00".
     */
    public String amount;

    /**
     * The channel it was paid through, e.g. "微信支付".
     */
    public String paytypename;

    /**
     * When it was asked for (ms).
     */
    public long rechargetime;

    /**
     * "1" paid, else not (yet) paid.
     */
    public String paystate;
}
