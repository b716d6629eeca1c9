/*
 * User profile reply on top of ResBase. It holds nickname, phone, member id and a numeric balance,
 * and coupon, integral and gift values as strings. It also holds counts for bound cars, messages
 * and discounts, flags for auto-pay, plate binding, current parking and arrears, and a promotion
 * object. Some fields are public and mapped by annotation; others are private behind getter/setter
 * pairs. No method does more than get or set.
 */
package com.lanlatro.epark.http.mode;

import com.synedex.ecarnetwork.bean.ResBase;
import com.lanlatro.epark.publics.helper.mvp.bean.ResPromotionEntity;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 用户基础信息，余额，积分，券，车牌号
 */
public class UserModel extends ResBase{

    /**
     * The isbind value meaning a plate is bound.
     */
    public static final int HAS_BIND_CAR = 1;
    @SerializedName("isautopay")
    public int isautopay;//是否自动支付
    @SerializedName("isbind")
    public int isbind;//1绑定车牌
    /**
     * The field berthcodetype is filled from the key "berthcode".
     */
    @SerializedName("berthcode")
    public String berthcodetype;
    private String nickname;
    private String tel;
    private int monCardAmount ;
    @SerializedName("bindcount")
    public int bindcount;
    private int msgcount;
    @SerializedName("ifpark")
    public int ifpark;
    @SerializedName("totalcount")
    public int totalcount;
    @SerializedName("count")
    public int count;
    private String mebid;
    public int discountNum;
    private String comid;
    @SerializedName("ifhasarr")
    public int ifhasarr;

    /**
     * A double that starts at 0, so unlike the string balances in the login and registration
     * entities it can never be null.
     */
    private double balance = 0;
    /**
     * The element type is not fixed here, so callers cast each element themselves.
     */
    private List<?> carNum;
    /**
     * A String here, while the login and registration entities hold couponAmount as an int.
     */
    public String couponAmount;
    public String integral;
    public String giftamount;
    @SerializedName("openactivity")
    public String openactivity;
    public ResPromotionEntity actresult;
    public String couponCount;
    @SerializedName("totalpay")
    public String totalpay;

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public String getComid() {
        return comid;
    }

    public void setComid(String comid) {
        this.comid = comid;
    }


    public String getMebid() {
        return mebid;
    }

    public void setMebid(String mebid) {
        this.mebid = mebid;
    }

    public int getMonCardAmount() {
        return monCardAmount;
    }

    public void setMonCardAmount(int monCardAmount) {
        this.monCardAmount = monCardAmount;
    }


    public int getMsgcount() {
        return msgcount;
    }

    public void setMsgcount(int msgcount) {
        this.msgcount = msgcount;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }



    /**
     * Returns the stored list itself, so changes made through it show up in this object.
     */
    public List<?> getCarNum() {
        return carNum;
    }

    public void setCarNum(List<?> carNum) {
        this.carNum = carNum;
    }
}
