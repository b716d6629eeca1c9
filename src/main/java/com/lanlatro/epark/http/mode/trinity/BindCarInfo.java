/*
 * A single bound plate, also usable as a picker item through getPickerViewText. Its formatting
 * helpers split the plate string after its first two characters, and its flags are read from
 * verifyflag and carnumtype.
 */
package com.lanlatro.epark.http.mode.trinity;

import android.text.TextUtils;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.io.Serializable;

/**
 * 绑定车牌信息 包含 车牌号 及 绑定时间 车牌类型
 */
public class BindCarInfo implements IPickerViewData,Serializable{

    private String carnumber;
    private String bindtime;
    private int carnumtype;
    private String verifyflag;//车牌号验证（1.已认证）
    private String isverified;

    public String getBindtime() {
        return bindtime;
    }

    public void setBindtime(String bindtime) {
        this.bindtime = bindtime;
    }

    public String getCarnumber() {
        return carnumber;
    }

    public String getCarnumberFormat() {
        String carnum = carnumber;
        // A null or empty plate is returned unchanged.
        if (!TextUtils.isEmpty(carnumber)) {
            StringBuilder numberStr = new StringBuilder(carnumber);
            // For example, "AB12345" becomes "AB · 12345".
            numberStr.insert(2, " · ");
            carnum = numberStr.toString();
        }
        return carnum;

    }

    public String getCarnumberPrefix(){
        // Prefix and postfix both need a length above 2, so a plate of exactly two characters
        // gives null from both.
        return !TextUtils.isEmpty(carnumber)&&carnumber.length()>2 ?
                carnumber.substring(0,2) : null;
    }

    public String getCarnumberPostfix(){
        return !TextUtils.isEmpty(carnumber)&&carnumber.length()>2 ?
                carnumber.substring(2,carnumber.length()) : null;
    }

    public void setCarnumber(String carnumber) {
        this.carnumber = carnumber;
    }

    public int getCarnumtype() {
        return carnumtype;
    }

    public void setCarnumtype(int carnumtype) {
        this.carnumtype = carnumtype;
    }

    public String getIsverified() {
        return isverified;
    }

    public void setIsverified(String isverified) {
        this.isverified = isverified;
    }

    /**
     * 是否是新能源车
     */
    public boolean isEnergyCar(){
        return carnumtype==1;
    }

    /**
     *是否是已验证的车牌
     */
    public boolean isVerified(){
        // Only verifyflag is read here, and it has no setter in this class. The separate
        // isverified field does not affect the result.
        return "1".equals(verifyflag);
    }


    @Override
    public String getPickerViewText() {
        return getCarnumber();
    }
}
