/*
 * Timer state of a parking order: berth, section, plate, entry time, durations, countdown,
 * discount and payment data, and forward flags. It is Serializable and Cloneable, and clone()
 * makes a shallow copy through Object.clone. Helpers read int and string flags: isfreepay for
 * contributing time, isfreeze for frozen duration, and isforward with forwardtype for which
 * contribute view applies.
 */
package com.lanlatro.epark.http.mode;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ResTimeInfo implements Serializable, Cloneable {
    private static final long serialVersionUID = 1L;


    public final static String LOT_PARK_IS_LOCK_TYPE_FLAG = "1";//锁车桩位抬杠标识
    public final static String LOT_PARK_IS_NO_LOCK_TYPE_FLAG = "2";//非锁车桩位抬杠标识
    public static final String PARK_IS_PAY_ENOUGH_FLAG = "1";
    public static final String ROAD_PARK_FLAG = "1";
    public static final String ROAD_PARK_IS_CARD_TYPE_FLAG = "1";
    public static final String ROAD_PARK_PAY_TYPE_FLAG = "1";
    @SerializedName("berthcode")
    public String berthcode;
    @SerializedName("isdiscount")
    public int isdiscount;
    public String freepaymessage;
    @SerializedName("discounttip")
    public String discounttip;//优惠信息
    @SerializedName("totalpaytime")
    public int totalpaytime;
    @SerializedName("discountrate")
    public int discountrate;
    @SerializedName("parktime")
    public long parktime;//停车时长
    @SerializedName(value = "ploname", alternate = "sectionname")
    public String ploname;//区域名
    public String iscard;
    public int freeorderstate;
    @SerializedName("comid")
    public String comid;//区域ID
    @SerializedName("intime")
    public long intime;//进场时间
    /**
     * time and countdown are boxed, so unlike the primitive long fields they can be null.
     */
    public Long time;
    @SerializedName("countdown")
    public Long countdown;//倒计时
    @SerializedName("carnumber")
    public String carnumber;//车牌号
    public int isfreepay;
    public String orderlock;
    @SerializedName("paymethod")
    public int paymethod;
    public int manualOrder;
    @SerializedName("isforward")
    public int isforward;
    @SerializedName("orderid")
    public String orderid;
    @SerializedName("forwardtype")
    public String forwardtype;
    @SerializedName("totalpayamount")
    public int totalpayamount;
    @SerializedName("payprice")
    public int payprice;
    @SerializedName("channel")
    public int channel;
    @SerializedName("isPayEnough")
    public int isPayEnough;
    /**
     * Held as an int, while VEHICLE_DEFAULT and VEHICLE_BIG are strings, so comparing the two
     * needs a conversion.
     */
    @SerializedName("vehicletype")
    public int vehicletype;//1.默认车型 2.大车
    @SerializedName("applyway")
    public int applyway;//默认1.app进入
    @SerializedName("isfreeze")
    public String isfreeze;//判断停车时长是否冻结
    @SerializedName("changetips")
    public String changetips;
    @SerializedName("parktimeforwc")
    public int parktimeforwc;
    @SerializedName("parktype")
    public int parktype;
      public static final String CONSTANT_AUTO_PAY_DEFAULT = "2";
    public static final String CONSTANT_APPLY_APP_WAY = "1";   //进场方式
    public static final String VEHICLE_DEFAULT = "1";//默认车型
    public static final String VEHICLE_BIG = "2";    //大车

    //是否可以贡献时长
    public boolean isCanContribute() {
        // True only when isfreepay is exactly 1.
        return isfreepay == 1;
    }


    //针对错峰的时长冻结功能 true 表示需要冻结 false 表示否
    public boolean isFreezingTime(int auto_pay) {
        // True only when isfreeze is exactly "2"; null or empty gives false. The result depends on
        // isfreeze alone.
        return !TextUtils.isEmpty(isfreeze) && "2".equals(isfreeze);
    }


    public ResTimeInfo clone() throws CloneNotSupportedException {
        // Primitive fields are copied, while String and Long fields refer to the same objects in
        // both copies; those objects cannot be changed, so the copies stay independent.
        return (ResTimeInfo) super.clone();
    }

    public boolean isForward() {
        // Forward mode means isforward is 2; 0, 1 or any other value is not forward.
        return isforward == 2;
    }

    public boolean isToContributeDetail() {
        // Needs forward mode and forwardtype exactly "1". For example, isforward 2 with
        // forwardtype "2" selects isToContributeCountDown instead, so the two checks never both
        // hold for one object.
        return isForward() && !TextUtils.isEmpty(forwardtype) && "1".equals(forwardtype);
    }

    public boolean isToContributeCountDown() {
        return isForward() && !TextUtils.isEmpty(forwardtype) && "2".equals(forwardtype);
    }




}
