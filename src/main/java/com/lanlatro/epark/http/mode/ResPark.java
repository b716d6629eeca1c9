/*
 * Parking state of the current order: times, price, charge rule, section, order ids and tips. It
 * also says whether parking is allowed and lists the supported payment methods and vehicle types.
 * SelectTypeInfo describes one list entry with a type code, display name, coupon tip and checked
 * flag. The two isGeted methods report whether each list arrived with at least one entry.
 */
package com.lanlatro.epark.http.mode;

import com.synedex.ecarnetwork.bean.ResBase;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResPark extends ResBase {


    /**
     * The allowPark value that means parking is allowed; this class's methods do not compare
     * against it.
     */
    public static final int ALLOW_PARK_FLAG = 1;
    @SerializedName("chargerule")
    public String chargerule; /* 计费规则*/
    @SerializedName("intime")
    public long intime;  /*开始停车的时间*/
    @SerializedName("chargetime")
    public String chargetime;  /*计费描述*/
    @SerializedName("endparktime")
    public String endparktime;  /*停车结束时间*/
    @SerializedName("sectionname")
    public String sectionname;  /*详细地址*/
    @SerializedName("ordercode")
    public String ordercode;  /*订单号*/
    @SerializedName("parktime")
    public String parktime;  /*停车时间*/
    public String chargeTip;  /*计费提示语*/
    @SerializedName("eTime")
    public String eTime;
    public String bespeakTips;
    public String orderid;
    public String price; /*金额*/
    @SerializedName("IllegalTimes")
    public String IllegalTimes; /*未处理的违章数*/
    @SerializedName("times")
    public String times; /*已停车时长*/
    @SerializedName("sTime")
    public String sTime; /*开始停车时间*/
    @SerializedName("comid")
    public String comid;  /*小区id*/
    @SerializedName("allowPark")
    public int allowPark;  /*允许停车,1是*/
    @SerializedName("needpaytimespan")
    public String needpaytimespan;  /*行程状态的提醒语*/

    @SerializedName("berthtypename")
    public String berthtypename;
    public String endtime;  /*结束时间*/
    public String endtype;

    @SerializedName("paymethodsupport")
    public List<SelectTypeInfo> paymethodsupport;
    @SerializedName("vehicletypesupport")
    public List<SelectTypeInfo> vehicletypesupport;

    public ResPark(){
    }

    /**
     * A non-static inner class, so every instance is bound to an enclosing ResPark, and creating
     * one by hand needs that outer object.
     */
    public class SelectTypeInfo{
        @SerializedName("type")
        public String type;
        @SerializedName("name")
        public String name;
        public String couponTip;
        /**
         * Has no annotation, so it maps under its own name and starts false.
         */
        public boolean checked ;
    }

    public boolean isGetedPayMode(){
        // False when the list is null or empty, true as soon as it has one entry.
        return !(paymethodsupport==null || paymethodsupport.isEmpty());
    }
    public boolean isGetedCarType(){
        return !(vehicletypesupport==null || vehicletypesupport.isEmpty());
    }

}
