/*
 * One row of the invoice-record list, either a record or a month header, with checks that read the
 * server's string and int flags.
 */
package com.lanlatro.epark.mine.entity;

/**
 * 一条开票记录，或一个月份分组行
 */
public class ResEleInvoiceRecordEntity {

    public String id;//发票, 查询详情时提交
    public String month;
    public String createtime;
    public String amount;
    public String ordertypename;//停车类型名称
    public String invoicestatename;//开票状态名称
    /**
     * "1" = 已开票
     */
    public String invoicestate;
    /**
     * 1 = 月份分组行
     */
    public int groupflag;
    /**
     * "1" = 月卡
     */
    public String iscard;

    public boolean isGroupItem() {
        return groupflag == 1;
    }

    /**
     * "1".equals(...) puts the constant first, so a null iscard or invoicestate counts as false
     * instead of throwing.
     */
    public boolean isMonthUser() {
        return "1".equals(iscard);
    }

    public boolean isInvoiced() {
        return "1".equals(invoicestate);
    }
}
