/*
 * One month card as shown on 我的月卡. An empty cardid means no card; an empty endtime shows the card
 * as taking effect after payment.
 */
package com.lanlatro.epark.trinity.mine.entity;

import com.synedex.ecarnetwork.bean.ResBase;

/**
 * 月卡信息
 */
public class ResMonthCardInfo extends ResBase {

    public String cardid;
    public String carnumber;
    public String canname;
    public String sectionname;
    public String starttime;
    public String endtime;
    /**
     * 待支付 / 有效 / 已过期
     */
    public String statename;
}
