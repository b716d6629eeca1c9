/*
 * Holds a payment outcome for the result screen: the text, a success flag, and a countdown that
 * only setCountdown fills in after construction.
 */
package com.lanlatro.epark.parking.entity;

import com.synedex.ecarnetwork.bean.ResBase;

/**
 * 支付结果：结果文字、是否成功，以及助力倒计时（秒，可为空）
 */
public class PayResultInfo extends ResBase {

    private static final long serialVersionUID = 1L;

    public String content;
    public boolean payState;
    public Long countdown;

    public PayResultInfo(String content, boolean payState) {
        this.content = content;
        this.payState = payState;
    }

    public void setCountdown(Long countdown) {
        this.countdown = countdown;
    }
}
