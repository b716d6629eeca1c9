/*
 * Adds the default recharge and pay choices, kept as strings, to the item list configuration,
 * along with two switches that limit each screen to its default.
 */
package com.lanlatro.epark.configure.dto;

public class PayDto extends ItemListDto {
    /**
     * Both default strings are null when never set, since neither has an initializer, and both
     * force switches start as false.
     */
    private String defaultRecharge;
    private String defaultPay;
    private boolean forceDefaultRecharge;// 余额充值只显示默认
    private boolean forceDefaultPay;// 扫码支付（预支付）只显示默认

    public String getDefaultRecharge() {
        return defaultRecharge;
    }

    public void setDefaultRecharge(String defaultRecharge) {
        this.defaultRecharge = defaultRecharge;
    }

    public String getDefaultPay() {
        return defaultPay;
    }

    public void setDefaultPay(String defaultPay) {
        this.defaultPay = defaultPay;
    }

    public boolean isForceDefaultRecharge() {
        return forceDefaultRecharge;
    }

    public void setForceDefaultRecharge(boolean forceDefaultRecharge) {
        this.forceDefaultRecharge = forceDefaultRecharge;
    }

    public boolean isForceDefaultPay() {
        return forceDefaultPay;
    }

    public void setForceDefaultPay(boolean forceDefaultPay) {
        this.forceDefaultPay = forceDefaultPay;
    }
}
