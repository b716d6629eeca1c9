/*
 * Detail of an arrears order: ids, discount data, entry, exit and re-billing times, durations,
 * berth and section, and amounts. Amounts are mixed: price and orderprice are doubles, while
 * shouldpay and discountprice are strings.
 */
package com.lanlatro.epark.http.mode;

import com.synedex.ecarnetwork.bean.ResBase;
import com.google.gson.annotations.SerializedName;

public class ResBackDetail extends ResBase {

    public boolean isDiscount(){
        // True only when isdiscount is exactly "1"; null, "0" or any other text mean no discount.
        return "1".equals(this.isdiscount);
    }
    public String arrearid;       /*需要传给后台的支付参数*/
    public String discountprice;      /*折扣之后的价格*/
    @SerializedName("isdiscount")
    public String isdiscount;     /*1-表示有折扣*/
    @SerializedName("discountrate")
    public String discountrate;
    public String discounttip;
    public long intime;    /*入场时间*/
    public long outtime;    /*出场时间*/
    public long billstarttime;   /*出场后重新开始计费的时间*/
    public String billduration;   /*出场后的计费时长*/
    public String applyduration;   /*欠费时长*/
    public String shouldpay;
    public String berthcode;   /*车位号*/
    public String bookrecordid;
    /**
     * Gson accepts either "secname" or "sectionname" when reading, and writes "secname".
     */
    @SerializedName(value = "secname", alternate = "sectionname")
    public String secname;     /*分区名称*/
    @SerializedName("price")
    public double price; //停车费
    public double  orderprice; //欠费金额
    public String arrearstime;
    public String ordercode;  //订单号
    public String orderid;
}
