package com.lanlatro.epark.trinity.mine.entity;

import com.synedex.ecarnetwork.bean.ResBase;

/**
 * 月卡申请结果
 */
public class ResCardApplyResult extends ResBase {
}
