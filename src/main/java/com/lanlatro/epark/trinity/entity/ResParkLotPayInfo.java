/*
 * Serializable response bean for a parking-lot payment that adds String fields such as the fee
 * amount and the order id to ResBase.
 */
package com.lanlatro.epark.trinity.entity;

import com.synedex.ecarnetwork.bean.ResBase;

import java.io.Serializable;

/**
 * 停车场支付信息
 */

public class ResParkLotPayInfo extends ResBase implements Serializable{

    public String amount;//停车费用

    public String freeleavetime;

    public String intime;

    public String cid;

    public String orderid;

    public String carnumber;

    public String ploname;

}
