/*
 * Turns a chosen payment item key into the parameters a payment request needs. The constructor is
 * the only place paytype, channel and sub_type are set; it switches on the key and fills them from
 * fixed values. An unknown key clears select_type so isUsable() reports false. isThirdPay() then
 * tells whether both paytype and channel were filled. A separate payment scene (balance, third
 * party or both) is stored through setPaySceneType and read back with getCaseType, starting at
 * CASE_TYPE_BALANCE.
 */
package com.lanlatro.epark.http.mode;

/**
 * 封装了支付项目对应的支付类型、支付商及需要传递的参数
 * select_type：支付项目
 *
 */
public class MultiPayInfo {

    public final static String TYPE_CASH = "TYPE_CASH"; // 现金支付
    public final static String TYPE_OWN = "TYPE_OWN";  // 钱包支付
    public final static String TYPE_WX = "ITEM_PAY_WECHAT";  // 微信支付
    public final static String TYPE_ZFB = "ITEM_PAY_ALIPAY"; // 支付宝支付
    public final static String TYPE_CMB = "ITEM_PAY_CMB"; // 招行支付
    public final static String TYPE_JH = "ITEM_PAY_CCB"; // 建行支付
    public final static String TYPE_XA = "ITEM_PAY_XACBANK"; // 西安银行支付
    public final static String TYPE_GH = "ITEM_PAY_ICBC"; // 工行支付

    public String select_type;  //选中的方式
    public String paytype; //支付类型 1:钱包支付 3:微信 4:支付宝 8:银行支付
    public String channel; //具体支付商:1=支付宝，3=微信，5=银行支付
    public String sub_type; // 扩展参数，银行支付时：2招行；3工行；4建行；27西安银行


    public static int CASE_TYPE_BALANCE=1;//余额支付场景
    public static int CASE_TYPE_THIRD=2;//第三方支付场景
    public static int CASE_TYPE_BOTH=3;//余额与第三方组合支付场景
    /**
     * Takes the value CASE_TYPE_BALANCE holds at the moment each object is created.
     */
    private int casetype = CASE_TYPE_BALANCE;

    public MultiPayInfo(String select_type) {
        this.select_type = select_type;
        // A switch on a String throws NullPointerException for a null key, so callers must pass a
        // non-null select_type.
        switch (select_type) {
            // Cash sets no parameters: the object is usable, but isThirdPay() is false.
            case TYPE_CASH:
                break;
            // The wallet item sets only paytype "1"; channel stays null, so isThirdPay() is false.
            case TYPE_OWN:
                paytype = "1";
                break;
            case TYPE_WX:
                paytype = "3";
                channel = "3";
                break;
            case TYPE_ZFB:
                paytype = "4";
                channel = "1";
                break;
            // All four bank items share paytype "8" and channel "5" and differ only in sub_type;
            // for example, TYPE_XA yields 8, 5 and "27".
            case TYPE_CMB:
                paytype = "8";
                channel = "5";
                sub_type = "2";
                break;
            case TYPE_JH:
                paytype = "8";
                channel = "5";
                sub_type = "4";
                break;
            case TYPE_GH:
                paytype = "8";
                channel = "5";
                sub_type = "3";
                break;
            case TYPE_XA:
                paytype = "8";
                channel = "5";
                sub_type = "27";
                break;
            // Unknown keys leave paytype, channel and sub_type null as well, so isThirdPay() is
            // also false.
            default:
                this.select_type = null;
                break;
        }
    }

    public String getSelectType() {
        return select_type;
    }

    public boolean isUsable() {
        return select_type != null;
    }

    /**
     * True for the two third-party app items and the four bank items; false for cash, the wallet
     * item and unknown keys.
     */
    public boolean isThirdPay(){
        return paytype != null && channel != null;
    }

    /**
     * Stores any int without checking it against the three CASE_TYPE values.
     */
    public void setPaySceneType(int type){
        this.casetype = type;
    }
    public int getCaseType(){
        return this.casetype;
    }
}
