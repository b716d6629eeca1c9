/*
 * Bank card record whose @SerializedName keys keep the JSON's capitalised names. The constructor
 * fills card type, card number and remaining balance. Phone, default flag and card status stay
 * null until set directly or by Gson.
 */
package com.lanlatro.epark.http.mode;

import com.google.gson.annotations.SerializedName;

/**
 * 银行卡信息
 */

public class MybankInfo {
    public MybankInfo(String BankType, String BankCard, String OveragePrice) {
        this.BankType = BankType;
        this.BankCard = BankCard;
        this.OveragePrice = OveragePrice;
    }
    @SerializedName("BankType")
    public String BankType;
    @SerializedName("BankCard")
    public String BankCard;
    @SerializedName("BankPhone")
    public String BankPhone;
    @SerializedName("OveragePrice")
    public String OveragePrice;
    /**
     * The field name is lower case, but Gson still reads and writes it under "IfDefault".
     */
    @SerializedName("IfDefault")
    public String ifdefault;
    @SerializedName("CardStatus")
    public String CardStatus;
}
