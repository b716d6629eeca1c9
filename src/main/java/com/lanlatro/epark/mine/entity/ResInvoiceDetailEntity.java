/*
 * The answer of the invoice-detail request: the invoice's summary fields plus the payment records
 * it covers.
 */
package com.lanlatro.epark.mine.entity;

import com.synedex.ecarnetwork.bean.ResBase;

import java.util.List;

/**
 * 发票记录详情
 */
public class ResInvoiceDetailEntity extends ResBase {

    public String id;
    public String title;//发票抬头
    public String amount;
    public String createtime;
    public String ordertypename;
    public String invoicestatename;
    /**
     * 发票包含的支付记录
     */
    public List<ResElectronicInvoiceEntity> orders;
}
