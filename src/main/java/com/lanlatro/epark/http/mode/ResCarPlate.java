/*
 * Bound car plate with plate number, plate type, binding time, frame number and a booking flag. It
 * also carries a selection flag that has no JSON mapping annotation.
 */
package com.lanlatro.epark.http.mode;

import com.synedex.ecarnetwork.bean.ResBase;
import com.google.gson.annotations.SerializedName;

public class ResCarPlate extends ResBase{
    /**
     * Values expected in carnumtype: "0" for a common car and "1" for a new-energy car.
     */
    public final static String CONSTANT_COMMON_CAR_TYPE = "0";
    public final static String CONSTANT_ENERGY_CAR_TYPE = "1";
    public String bindtime;     /*绑定时间*/
    public String carnumber;    /*车牌号*/
    @SerializedName("carnumtype")
    public String carnumtype;    /*0表示普通车，1表示新能源车*/
    @SerializedName("isbooking")
    public int isbooking;  /*是否预约，1表示预约*/
    @SerializedName("Vin")
    public String Vin;  /*车架号*/
    public boolean isReserved(){
        // Only exactly 1 counts as reserved; 0, the default, and any other value do not.
        return isbooking == 1;
    }
    public boolean isSelected() {
        return isSelectedFlag;
    }

    public void setSelected(boolean isSelectedFlag) {
        this.isSelectedFlag = isSelectedFlag;
    }

    /**
     * UI selection state. It is public and also readable through isSelected().
     */
    public boolean isSelectedFlag;
}
