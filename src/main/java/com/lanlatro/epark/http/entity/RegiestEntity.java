/*
 * Holds the reply to a registration request, on top of what ResBase carries. It stores account
 * balance, gift cash, gift coupons, image URL, member id and phone as strings, and coupon and
 * monthly-card counts as ints. It also holds an untyped car-number list, a public promotion object
 * and a session token. Most fields are private with getter/setter pairs. actresult is a public
 * field read and written directly, and token has only a getter, so no method of this class assigns
 * it.
 */
package com.lanlatro.epark.http.entity;

import com.synedex.ecarnetwork.bean.ResBase;
import com.lanlatro.epark.publics.helper.mvp.bean.ResPromotionEntity;

import java.util.List;

public class RegiestEntity extends ResBase {
    private String balance;
    private int couponAmount;
    private String giftcash;
    private String giftcoupons;
    /**
     * The element type is left open as List<?>, so callers must cast each element themselves.
     */
    private List<?> carNum;
    private String imgurl;
    private String mebid;
    private int monCardAmount;
    private String userPhoneNum;


    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public int getCouponAmount() {
        return couponAmount;
    }

    public void setCouponAmount(int couponAmount) {
        this.couponAmount = couponAmount;
    }

    public String getGiftcash() {
        return giftcash;
    }

    public void setGiftcash(String giftcash) {
        this.giftcash = giftcash;
    }

    public String getGiftcoupons() {
        return giftcoupons;
    }

    public void setGiftcoupons(String giftcoupons) {
        this.giftcoupons = giftcoupons;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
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

    public String getUserPhoneNum() {
        return userPhoneNum;
    }

    public void setUserPhoneNum(String userPhoneNum) {
        this.userPhoneNum = userPhoneNum;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it show up in this
     * object.
     */
    public List<?> getCarNum() {
        return carNum;
    }

    public void setCarNum(List<?> carNum) {
        this.carNum = carNum;
    }

    /**
     * Declared after the accessors and reached only as a field, since it has no getter or setter.
     */
    public ResPromotionEntity actresult;

    /**
     * Session token of the new login, sent with later requests.
     */
    private String token;

    public String getToken() {
        return token;
    }
}
