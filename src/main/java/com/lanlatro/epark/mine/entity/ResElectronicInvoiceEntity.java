package com.lanlatro.epark.mine.entity;

/**
 * 可开电子发票的一条记录，或一个月份/区域的分组行
 */
public class ResElectronicInvoiceEntity {

    public String id;//支付记录, 申请开票时提交
    public String cantonname;//区域名称
    /**
     * Count sent as text.
     */
    public String size;//区域内可开票数
    public String monthdesc;//月份
    public String paytime;
    public String sectionname;
    public String berthcode;
    public String carnumber;
    public String parktype;//停车类型名称
    public String actualpay;//实付金额
    /**
     * 1 = 月份分组行
     */
    public int groupflag;
    /**
     * "1" = 月卡
     */
    public String iscard;
    /**
     * Selection on the screen; not sent by the server.
     */
    public boolean select;

    /**
     * A groupflag missing from the answer reads as 0, so rows are records unless marked.
     */
    public boolean isMonthGroup() {
        return groupflag == 1;
    }

    /**
     * A null iscard counts as no month card, with no exception.
     */
    public boolean isMonthUser() {
        return "1".equals(iscard);
    }

    public boolean isSelect() {
        return select;
    }
}
