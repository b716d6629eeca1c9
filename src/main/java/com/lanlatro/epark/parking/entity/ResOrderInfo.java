/*
 * Serializable Gson model of one parking order: plate, section, berth, entry and exit times,
 * duration and the various amounts, all filled from JSON keys. The int constants name the
 * billstate and isbind codes. isOrderCanContribute turns the isfreepay text flag into a boolean.
 * Because the class is Serializable, an instance can be put whole into an Intent or Bundle.
 */
package com.lanlatro.epark.parking.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 订单信息
 *
 */
public class ResOrderInfo implements Serializable {

    /**
     * 进行中
     */
    public static final int BILL_STATE_GOING = 1;
    /**
     * 完结,待支付
     */
    public static final int BILL_STATE_COMPLETE = 2;
    /**
     * 退场超时，待处理账单
     */
    public static final int BILL_STATE_BACK = 3;

    /**
     * Named value for isbind meaning the plate is not bound; the field comment gives 1 as bound.
     */
    public static final int PLATE_STATE_NOT_BIND = 2;
    /**
     * Fixed version id for Java serialization; changing it makes previously serialized instances
     * fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 订单号
     */
    @SerializedName("orderid")
    public String orderid;

    @SerializedName("comid")
    public String comid;

    /**
     * 路段名称
     */
    @SerializedName(value = "secname", alternate = "sectionname")
    public String secname;

    /**
     * 路段id
     */
    @SerializedName("sectionid")
    public String sectionid;

    /**
     * <pre>
     * 车牌绑定状态
     * 1-已绑定
     * 2-未绑定
     * </pre>
     */
    @SerializedName("isbind")
    public int isbind;

    /**
     * <pre>
     * 1-可助力
     * 其他-不可助力
     * </pre>
     */
    @SerializedName("isfreepay")
    public String isfreepay;

    /**
     * <pre>
     * 账单状态
     * 1-进行中
     * 2-完结,待支付
     * 3-退场超时，待处理账单
     * </pre>
     */
    @SerializedName("billstate")
    public int billstate;

    /**
     * 车牌号码
     */
    @SerializedName("carplate")
    public String carplate;

    /**
     * 出场时间
     */
    @SerializedName("outtime")
    public long outtime;

    /**
     * 入场时间
     */
    @SerializedName("intime")
    public long intime;

    /**
     * 车位编号
     */
    @SerializedName("berthcode")
    public String berthcode;

    /**
     * 应付金额
     */
    @SerializedName("shouldpay")
    public String shouldpay;

    /**
     * 停车时长
     */
    @SerializedName("duration")
    public String duration;

    /**
     * 账单描述
     */
    @SerializedName("billdesc")
    public String billdesc;

    @SerializedName("effectiveduration")
    public long effectiveduration;

    /**
     * 会员编号
     */
    @SerializedName("mebid")
    public String mebid;

    @SerializedName("tips")
    public String tips;

    @SerializedName("freepaymessage")
    public String freepaymessage;

    /**
     * 欠费订单id
     */
    @SerializedName("arrearid")
    public String arrearid;

    @SerializedName("couponno")
    public String couponno;

    /**
     * 用户名
     */
    @SerializedName("username")
    public String username;

    @SerializedName("userid")
    public String userid;

    @SerializedName("carbinddesc")
    public String carbinddesc;

    @SerializedName("cartype")
    public String cartype;
    /**
     * 应付金额
     */
    @SerializedName("shouldpayfee")
    public String shouldpayfee;

    /**
     * 使用优惠券的应付金额
     */
    @SerializedName("shouldpayfee_coupon")
    public String shouldpayfee_coupon;

    /**
     * 实际支付金额
     */
    @SerializedName("actualpay")
    public String actualpay;

    /**
     * 助力开始时间
     */
    @SerializedName("applytime")
    public long applytime;

    /**
     * 助力时长
     */
    @SerializedName("applyduration")
    public String applyduration;

    /**
     * 订单是否可助力
     */
    public boolean isOrderCanContribute() {
        // Compares from the constant side, so a null or missing isfreepay gives false instead of
        // throwing; any text other than exactly "1", such as "0" or " 1", is also false.
        return "1".equals(isfreepay);
    }

}
