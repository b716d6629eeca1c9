/*
 * Serializable record of one charging order with all public fields. It holds station name,
 * address, order and payment status, order type, amount, power and duration as strings, and start
 * and end times as longs. It has no logic of its own.
 */
package com.lanlatro.epark.http.mode;

import java.io.Serializable;

public class ChargeRecodeInfoNew implements Serializable {
    /**
     * Fixed at 1L, so stored or passed forms stay readable only while the field layout stays
     * compatible.
     */
    public static final long serialVersionUID = 1L;
    public String    address;
    public String    chacode;
    public String    orderstatus;//订单状态
    public String    duration;
    public long      endtime;
    public String    paystatus;//支付状态
    public String    orderamount;
    public String    ordercode;
    public String    orderid;
    public String    power;
    public String    staname;
    public String tel;
    public long      starttime;
    public String    ordertype;//订单类型
    public String    wallettype;
}
