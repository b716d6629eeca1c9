/*
 * Answer of the card range query; data fills the area list in MonthCardSectionActivity.
 */
package com.lanlatro.epark.trinity.mine.entity;

import com.synedex.ecarnetwork.bean.ResBase;

import java.util.List;

/**
 * 购卡范围：各区域及其路段
 */
public class ResCardSectionModel extends ResBase {

    public List<ReCardSectionList> data;
}
