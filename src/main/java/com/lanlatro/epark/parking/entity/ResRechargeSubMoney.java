package com.lanlatro.epark.parking.entity;

import com.lanlatro.epark.http.mode.ResRechargeMoney;

/**
 * The payment-order answer under the name the pay code uses; the fields are those of
 * ResRechargeMoney.
 */
public class ResRechargeSubMoney extends ResRechargeMoney {
}
