/*
 * Feature switches for the app. Three services each have a supported flag and an open flag, and
 * further flags cover shared spaces, split invoice display, graphic verification codes, first-stop
 * discount, deleting stop records, parking-lot invoices and activities. Every field is a plain
 * boolean with a getter and setter and no cross-checking, so nothing stops a service from being
 * open while it is unsupported. The initializers are the values used when a setter is never
 * called: the six support and open flags start true, and every other flag starts false.
 */
package com.lanlatro.epark.configure.dto;

public class SupportDto {
    private boolean supportRoadParking = true;
    private boolean supportParkingLot = true;
    private boolean supportCharging = true;

    /**
     * Each open flag pairs with the support flag of the same service above; the two are stored
     * separately, and neither setter changes the other.
     */
    private boolean openRoadParking = true;
    private boolean openParkingLot = true;
    private boolean openCharging = true;

    private boolean needContribute = false;// 是否需要共享车位
    private boolean needDivideInvoiceArea = false;// 发票是否需要区分专用发票和普通发票，true则分开显示
    private boolean needGraphicVeriCode = false; // 是否需要图形验证码 默认不需要
    /**
     * 首次停车减免
     */
    private boolean firstStopDiscount = false;
    /**
     * 是否可以删除停车记录
     */
    private boolean deleteStopRecord = false;
    /**
     * Unlike the three support flags above, this one starts false and has no open counterpart.
     */
    private boolean supportParkingLotInvoice = false;
    private boolean openActivity = false;// 是否开通活动

    /**
     * Setters and getters are grouped apart rather than in pairs, and openActivity's pair comes
     * last; each one only stores or returns its field.
     */
    public void setSupportRoadParking(boolean supportRoadParking) {
        this.supportRoadParking = supportRoadParking;
    }

    public void setSupportParkingLot(boolean supportParkingLot) {
        this.supportParkingLot = supportParkingLot;
    }

    public void setSupportCharging(boolean supportCharging) {
        this.supportCharging = supportCharging;
    }

    public void setOpenRoadParking(boolean openRoadParking) {
        this.openRoadParking = openRoadParking;
    }

    public void setOpenParkingLot(boolean openParkingLot) {
        this.openParkingLot = openParkingLot;
    }

    public void setOpenCharging(boolean openCharging) {
        this.openCharging = openCharging;
    }

    public void setNeedContribute(boolean needContribute) {
        this.needContribute = needContribute;
    }

    public void setNeedDivideInvoiceArea(boolean needDivideInvoiceArea) {
        this.needDivideInvoiceArea = needDivideInvoiceArea;
    }

    public void setNeedGraphicVeriCode(boolean needGraphicVeriCode) {
        this.needGraphicVeriCode = needGraphicVeriCode;
    }

    public void setFirstStopDiscount(boolean firstStopDiscount) {
        this.firstStopDiscount = firstStopDiscount;
    }

    public void setDeleteStopRecord(boolean deleteStopRecord) {
        this.deleteStopRecord = deleteStopRecord;
    }

    public void setSupportParkingLotInvoice(boolean supportParkingLotInvoice) {
        this.supportParkingLotInvoice = supportParkingLotInvoice;
    }

    public boolean isSupportRoadParking() {
        return supportRoadParking;
    }

    public boolean isSupportParkingLot() {
        return supportParkingLot;
    }

    public boolean isSupportCharging() {
        return supportCharging;
    }

    public boolean isOpenRoadParking() {
        return openRoadParking;
    }

    public boolean isOpenParkingLot() {
        return openParkingLot;
    }

    public boolean isOpenCharging() {
        return openCharging;
    }

    public boolean isNeedContribute() {
        return needContribute;
    }

    public boolean isNeedDivideInvoiceArea() {
        return needDivideInvoiceArea;
    }

    public boolean isNeedGraphicVeriCode() {
        return needGraphicVeriCode;
    }

    public boolean isFirstStopDiscount() {
        return firstStopDiscount;
    }

    public boolean isDeleteStopRecord() {
        return deleteStopRecord;
    }

    public boolean isSupportParkingLotInvoice() {
        return supportParkingLotInvoice;
    }

    public void setOpenActivity(boolean openActivity) {
        this.openActivity = openActivity;
    }

    public boolean isOpenActivity() {
        return openActivity;
    }
}
