/*
 * The user's month cards; data is handed unchanged to the list view.
 */
package com.lanlatro.epark.trinity.mine.entity;

import com.synedex.ecarnetwork.bean.ResBase;

import java.util.List;

/**
 * 包月产品列表
 */
public class ResMonthCardList extends ResBase {

    public List<ResMonthCardInfo> data;
}
