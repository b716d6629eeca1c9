package com.lanlatro.epark.http.mode;

import com.synedex.ecarnetwork.bean.ResBase;

/**
 * 限额充值详情
 */
public class ResLimitRecharge extends ResBase {
}
