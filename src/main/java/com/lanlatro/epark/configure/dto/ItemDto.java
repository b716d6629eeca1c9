/*
 * Display options for one configured grid item, added to the flags inherited from FlagDto: its
 * column span, a dot badge, where its divider sits, and whether the recharge and pay actions show.
 */
package com.lanlatro.epark.configure.dto;

public class ItemDto extends FlagDto {
    /**
     * Stays zero when never set, because it has no initializer, unlike the boolean fields below.
     */
    private int spanSize;// 位于网格中所占列数
    private boolean showDot = false;// 显示小圆点？ 默认不显示
    private boolean separateDown = false;// 分隔线位于item底部？默认分隔线位于item顶部
    private boolean showRecharge = true;// 是否显示 余额充值？在余额页面，默认显示
    private boolean showPay = true;// 是否显示 扫码支付？在扫码支付页面，默认显示

    public int getSpanSize() {
        return spanSize;
    }

    public void setSpanSize(int spanSize) {
        this.spanSize = spanSize;
    }

    public boolean isShowDot() {
        return showDot;
    }

    public void setShowDot(boolean showDot) {
        this.showDot = showDot;
    }

    public boolean isSeparateDown() {
        return separateDown;
    }

    public void setSeparateDown(boolean separateDown) {
        this.separateDown = separateDown;
    }

    public boolean isShowRecharge() {
        return showRecharge;
    }

    public void setShowRecharge(boolean showRecharge) {
        this.showRecharge = showRecharge;
    }

    public boolean isShowPay() {
        return showPay;
    }

    public void setShowPay(boolean showPay) {
        this.showPay = showPay;
    }
}
