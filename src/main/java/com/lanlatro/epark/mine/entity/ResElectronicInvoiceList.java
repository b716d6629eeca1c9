package com.lanlatro.epark.mine.entity;

import com.lanlatro.epark.publics.bean.ResBaseList;

/**
 * 电子发票列表
 */
public class ResElectronicInvoiceList extends ResBaseList<ResElectronicInvoiceEntity> {
}
