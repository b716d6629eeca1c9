/*
 * Renders the month header for invoice records, chosen where isGroupItem is true. It reuses
 * InvoiceGroupDelegate's month-group layout but sets only the month text. The tips area and its
 * links therefore keep whatever state the layout declares and get no click handlers.
 */
package com.lanlatro.epark.mine.adapter;

import com.lanlatro.epark.mine.entity.ResEleInvoiceRecordEntity;
import com.lanlatro.epark.pub.xuzhou.R;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class RecordGroupDelegate implements ItemViewDelegate<ResEleInvoiceRecordEntity> {
    @Override
    public void convert(ViewHolder holder, ResEleInvoiceRecordEntity resEleInvoiceRecordEntity, int position) {
        bindRecordGroup(holder, resEleInvoiceRecordEntity, position);
    }

    @Override
    public boolean isForViewType(ResEleInvoiceRecordEntity resEleInvoiceRecordEntity, int position) {
        return isRecordGroupItem(resEleInvoiceRecordEntity, position);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_electronic_invoice_area_group;
    }

    public boolean isRecordGroupItem(ResEleInvoiceRecordEntity resEleInvoiceRecordEntity, int position) {
        return resEleInvoiceRecordEntity.isGroupItem();
    }

    public void bindRecordGroup(ViewHolder holder, ResEleInvoiceRecordEntity entity, int position) {
        // Reads the record's month field, whereas invoice headers use monthdesc.
        holder.setText(R.id.tx_invoice_group_month, entity.month);
    }

}
