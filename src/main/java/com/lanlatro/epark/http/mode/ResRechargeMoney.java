/*
 * Reply to a recharge request: recharge code, countdown, message and a pay-parameter string. It
 * also carries the fields used to start an in-app payment: app id, partner id, prepay id, package,
 * nonce, timestamp and sign. A token comes with them.
 */
package com.lanlatro.epark.http.mode;

import com.synedex.ecarnetwork.bean.ResBase;
import com.google.gson.annotations.SerializedName;

public class ResRechargeMoney extends ResBase {


    @SerializedName("rechargecode")
    public String rechargeno;
    /**
     * A boxed Long, so it stays null when no value is supplied instead of becoming 0.
     */
    @SerializedName("countdown")
    public Long countdown;
    @SerializedName("freepaymessage")
    public String freepaymessage;
    @SerializedName("payparams")
    public String payparams;
   //微信充值返回字段
    @SerializedName("rechargeid")
    public String rechargeid;
    @SerializedName("payno")
    public String payno;

    @SerializedName("appid")
    public String appid;
    @SerializedName("partnerid")
    public String partnerid;
    @SerializedName("prepayid")
    public String prepayid;
    /**
     * package is a reserved word in Java, so the field and its key are packagestr.
     */
    @SerializedName("packagestr")
    public String packagestr;
    @SerializedName("noncestr")
    public String noncestr;
    @SerializedName("timestamp")
    public String timestamp;
    /**
     * Filled from the key "sign", not from a key matching the field name.
     */
    @SerializedName("sign")
    public String wx_sign;
    @SerializedName("token")
    public String token;



}
