package com.lanlatro.epark.trinity.mine.entity;

import com.synedex.ecarnetwork.bean.ResBase;

/**
 * 月卡信息
 */
public class ResMonthCardInfo extends ResBase {
}
