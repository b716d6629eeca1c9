package com.lanlatro.epark.http.mode;

/**
 * Parameters of a payment submitted through a payment channel: the channel, the amount, the
 * arrear it pays (if any), the scene and the coupon.
 */
public class ParamPayModel {

    public MultiPayInfo multiPayInfo;
    public String amount;
    /**
     * May be null when the payment settles no arrear.
     */
    public String arrearId;
    /**
     * "1" when paying for another, "0" otherwise (see PayActivity.toSceneCode).
     */
    public String scene;
    /**
     * Not set by the constructor; it stays null unless assigned afterwards.
     */
    public String couponno;

    public ParamPayModel(MultiPayInfo multiPayInfo, String amount, String arrearId, String scene) {
        this.multiPayInfo = multiPayInfo;
        this.amount = amount;
        this.arrearId = arrearId;
        this.scene = scene;
    }
}
