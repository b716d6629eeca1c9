/*
 * Price reply for a parking order: fee, discount flag and rate, billing tip, last billing time,
 * discounted price and payable amount. price is a double, while discountprice and shouldpay stay
 * strings.
 */
package com.lanlatro.epark.http.mode;

import com.synedex.ecarnetwork.bean.ResBase;
import com.google.gson.annotations.SerializedName;

public class ResParkPrice extends ResBase {

    public boolean isDiscount(){
        // Only the exact string "1" means discounted; null or any other value gives false.
        return "1".equals(this.isdiscount);
    }
    @SerializedName("isbuy")
    public String isbuy; //对应的车是否被购买
    @SerializedName("isdiscount")
    public String isdiscount; //是否打折
    @SerializedName("discountrate")
    public String discountrate; //打折数
    @SerializedName("price")
    public double price; //停车费
    @SerializedName("chargeTip")
    public String tip; //计费提示语
    @SerializedName("parktime")
    public String parktime; //最后计费时间
    @SerializedName("discountprice")
    public String discountprice;
    @SerializedName("shouldpay")
    public String shouldpay;
}
