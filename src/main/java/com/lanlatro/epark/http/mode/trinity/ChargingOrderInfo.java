/*
 * Charging order details from the server, held as public fields, with one status check.
 */
package com.lanlatro.epark.http.mode.trinity;

import com.synedex.ecarnetwork.bean.ResBase;

import java.io.Serializable;

/**
 * 充电订单信息
 */
public class ChargingOrderInfo extends ResBase implements Serializable {
    public String orderid;
    public String chargeelectric; //充电电量
    public int chargetime;//充电时间
    public String soc; //当前电池电量
    public int endtype; //结束方式
    public String faultmsg; // 故障信息
    public int faulttype; // 故障类型
    public String cargertype; //直流充电桩类型
    public String chargercode; //桩编号
    public int paytype; //支付方式
    public String address; //桩位置
    public int iseffective; //当前订单是否有效
    public String money; //总需缴纳的金额
    public int isendcharge;
    public String chaid;

    public boolean isNotCharging(){//状态为1时不在充电
        // status is not declared here. It comes from ResBase, and the value 1 is read as not
        // charging.
        return status==1;
    }
}
