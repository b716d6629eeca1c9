/*
 * Response bean whose public data field holds the amount entries. The field stays null until
 * something assigns it.
 */
package com.lanlatro.epark.trinity.parking.entity;

import com.synedex.ecarnetwork.bean.ResBase;

import java.util.List;

/**
 * 月卡金额列表
 */
public class ResMonthCardAmountList extends ResBase {

    public List<ResMonthCardAmountInfo> data;
}
