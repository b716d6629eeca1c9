/*
 * A parking-lot payment order held as public fields, where string flags count as set only when
 * equal to "1". isDrivingToLeave returns false whatever the fields hold.
 */
package com.lanlatro.epark.http.mode.trinity;

import java.io.Serializable;

/**
 * 停车场缴费信息
 */
public class ParkingLotOrderInfo implements Serializable {

    public String orderid;
    public String discounttip;

    public String ploname;
    public String parkinglotid;
    public String orderstatus;
    public String carnumber;
    public String isPayEnough;
    public String payprice;
    public long parktime;
    public long intime;
    public String orderlock;

    /**
     * 是否是月卡用户
     */
    public String iscard;

    public int parktype;
    public int manualOrder;

    public boolean isPayEnough(){
        // A null isPayEnough reads as false, and so does any value other than "1".
        return "1".equals(isPayEnough);
    }

    /**
     * 是否是包月
     */
    public boolean isCard(){
        return "1".equals(iscard);
    }

    /**
     * 是否正在出场
     */
    public boolean isDrivingToLeave(){
        return false;
    }
}
