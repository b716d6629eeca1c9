package com.lanlatro.epark.trinity.parking.entity;

import com.synedex.ecarnetwork.bean.ResBase;

/**
 * 月卡类型列表
 */
public class ResMonthCardTypeList extends ResBase {
}
