package com.lanlatro.epark.http.mode.trinity;

import com.synedex.ecarnetwork.bean.ResBase;

/**
 * 充电车位信息
 */
public class ChargeBerthModel extends ResBase {
}
