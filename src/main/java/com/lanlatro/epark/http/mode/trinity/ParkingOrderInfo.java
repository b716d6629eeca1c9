/*
 * An on-site parking order held as public string flags, where each boolean accessor tests one
 * field against a fixed code. Payment timing comes from paymethod, entry channel from applyway and
 * freeze state from isfreeze. Forwarding is two-level: isForward must hold before forwardtype
 * chooses between the detail and countdown targets.
 */
package com.lanlatro.epark.http.mode.trinity;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 在场订单信息
 */
public class ParkingOrderInfo implements Serializable {

    public String orderid; //订单号
    public String payprice; //支付的停车费用
    public long parktime; //停车时长
    public long intime; // 车辆进场的时间
    public String berthcode; //泊位编号

    public long parktimeforwc;

    public String totalpayamount;
    public String actualpay;
    public String changetips;

    public String sectionname; //路段/停车场 名称
    public String carnumber; //车牌号
    public String parktype;
    public String parkingstatus;

    public String channel; //渠道

    /** 路边订单  paymethod; 1代表先付 2代表后付*/
    public String paymethod;

    public String forwardtype; //跳转方式
    public String freepaymessage;

    public String comid;
    public String iscard;//1包月

    public String isPayEnough;
    public int manualOrder;

    public String discounttip;
    public Long time;
    public String isfreeze;// 2 为 冻结
    public String isfreepay;
    public String canfreepay;
    public String vehicletype;
    public String applyway; //1=APP，6=PDA
    public String isdiscount;
    public Long countdown; //秒
    public String totalpaytime;
    public String discountrate;
    public int freeorderstate;
    public String isforward;

    /**
     * As with every check here, a null field reads as false.
     */
    public boolean isPayEnough(){
        return "1".equals(isPayEnough);
    }

    /**
     * 是否为预付
     */
    public boolean isPrePaid(){
        return "1".equals(paymethod);
    }

    public boolean isPostPaid(){
        return "2".equals(paymethod);
    }

    /**
     * 是否可以缴费
     */
    public boolean isCanContribute(){
        return "1".equals(canfreepay);
    }

    /**
     * parkingstatus is true only for "1".
     */
    public boolean isVerSupervisor(){
        return "1".equals(parkingstatus);
    }

    /**
     * 是否是冻结时间
     */
    public boolean isFreezingTime(){
        // Only the value "2" counts as frozen. Null, empty and any other value give false.
        return !TextUtils.isEmpty(isfreeze) && "2".equals(isfreeze);
    }

    public boolean isForward(){
        // Forwarding is marked by "2", not "1". Any other isforward value makes both forward
        // targets below false, whatever forwardtype holds.
        return "2".equals(isforward);
    }

    public boolean isToContributeDetail(){
        // forwardtype "1" selects the detail target and "2" the countdown target. Other values
        // select neither.
        return isForward() && "1".equals(forwardtype);
    }

    public boolean isToContributeCountDown(){
        return isForward() && "2".equals(forwardtype);
    }

    /**
     * 是否是APP入口
     */
    public boolean isApplyWayForApp(){
        return "1".equals(applyway);
    }

    /**
     * 是否是PDA入口
     */
    public boolean isApplyWayForPDA(){
        // applyway "6" is the PDA entry, as opposed to "1" for the app.
        return "6".equals(applyway);
    }

    public static final String FLAG_VEHICLE_DEFAULT = "1";
    public static final String FLAG_VEHICLE_BIG = "2";
}
