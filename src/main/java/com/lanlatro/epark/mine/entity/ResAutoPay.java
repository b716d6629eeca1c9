package com.lanlatro.epark.mine.entity;

import com.synedex.ecarnetwork.bean.ResBase;

/**
 * 自动支付开关的结果
 */
public class ResAutoPay extends ResBase {

    /**
     * 1 开启，2 关闭
     */
    public int isautopay;
}
