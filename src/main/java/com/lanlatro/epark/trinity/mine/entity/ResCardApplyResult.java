/*
 * Answer to a month card application. MonthCardActivity opens payment only when needpay is "1",
 * and always reloads the card by cardid.
 */
package com.lanlatro.epark.trinity.mine.entity;

import com.synedex.ecarnetwork.bean.ResBase;

/**
 * 月卡申请结果
 */
public class ResCardApplyResult extends ResBase {

    public String cardid;
    /**
     * 应付金额，数字字符串
     */
    public String shouldpay;
    /**
     * 支付页显示的名称
     */
    public String address;
    /**
     * "1" = 需要支付
     */
    public String needpay;

    /**
     * Any value other than "1", including null, means no payment is opened.
     */
    public boolean isNeedPay() {
        return "1".equals(needpay);
    }
}
