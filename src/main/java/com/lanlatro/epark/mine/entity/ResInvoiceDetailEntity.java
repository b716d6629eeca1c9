package com.lanlatro.epark.mine.entity;

import com.synedex.ecarnetwork.bean.ResBase;

/**
 * 发票记录详情
 */
public class ResInvoiceDetailEntity extends ResBase {
}
