/*
 * Serializable parking record with order ids, times as longs, amounts and discount data as
 * strings, location fields and payment codes. isDiscount() reads the string flag isdiscount.
 * getPaymentWayName() picks the text shown for how the order was paid. It uses a supplied name
 * when one is present, and otherwise a label chosen from paymentway.
 */
package com.lanlatro.epark.http.mode;

import com.lanlatro.epark.util.MoneyFormatter;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StopRecodeInfoNew implements Serializable {
    public static final long   serialVersionUID = 1L;

    
    
    public String    orderid;//订单编号
    public String    cartype;//车牌类型  0普通车 1新能源车
    public String ordercode;
    public String    shouldpay;
    @SerializedName("discountrate")
    public String    discountrate;
    public long      intime; //入场时间
    public long      billstart; // 账单开始时间
    public long      outtime; //离场时间
    public String    duration; //停车时长
    public String    state;//支付状态
    // 结算方式 1钱包 2现金 3月卡 4免费
    public String    paymentway; // 支付方式，只用于页面显示方式
    public String    paymentwayname; // 支付方式名称，不为空时直接显示
    public String mebtel;//业主手机号
    public long      applytime;
    @SerializedName("isdiscount")
    public String    isdiscount; // 有无折扣
    public String    discountprice; // 折扣后金额
    public String    discounttip; // 折扣提示

    @SerializedName(value = "secname", alternate = "parkingarea")
    public String    parkingarea; // 停车地点
    public String    addtime;    
    public String    sectionid;    
    public String    areaid;    
    public String    berthcode;    
    public String    carplate; //车牌
    public String    systype;//系统类型
    public String    ploid;//停车场编号
    public String    actualpay;//实付
    public String    paytype;//支付方式

    public String paymethod ; //账单类型
    public String    comid;
    public String    applyway;//结单方式
    public String    cantonid;


    /**
     * Only the exact string "1" counts as a discount.
     */
    public boolean isDiscount()
    {
        return "1".equals(this.isdiscount);
    }

    // 根据支付方式处理显示的支付方式
    public String getPaymentWayName()
    {
        // Starting from an empty string means a null name with a code outside 1 to 4, null
        // included, returns "" rather than null.
        String result = "";
        // Any non-null name wins, even an empty one.
        if(this.paymentwayname != null)
        {
            result = this.paymentwayname;
        }
        else
        {
            if("1".equals(this.paymentway))
            {
                result = (0 == MoneyFormatter.toDouble(this.actualpay)) ? "免费支付" : "钱包支付";
            }
            else if("2".equals(this.paymentway))
            {
                result = "现金支付";
            }
            else if("3".equals(this.paymentway))
            {
                result = "月卡支付";
            }
            else if("4".equals(this.paymentway))
            {
                result = "免费支付";
            }
        }
        return result;
    }
}
