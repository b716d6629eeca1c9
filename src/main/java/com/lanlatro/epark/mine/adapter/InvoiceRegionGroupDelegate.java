/*
 * Renders a region group row with the canton name and the count held in the entity's size field.
 * It is the only delegate in ElectronicInvoiceAdapter that accepts items.
 */
package com.lanlatro.epark.mine.adapter;

import com.lanlatro.epark.mine.entity.ResElectronicInvoiceEntity;
import com.lanlatro.epark.pub.xuzhou.R;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class InvoiceRegionGroupDelegate implements ItemViewDelegate<ResElectronicInvoiceEntity> {
    @Override
    public void convert(ViewHolder holder, ResElectronicInvoiceEntity resElectronicInvoiceEntity, int position) {
        bindRegionGroup(holder, resElectronicInvoiceEntity, position);
    }

    @Override
    public boolean isForViewType(ResElectronicInvoiceEntity resElectronicInvoiceEntity, int position) {
        return isRegionGroupItem(resElectronicInvoiceEntity, position);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_electronic_invoice_group;
    }

    public boolean isRegionGroupItem(ResElectronicInvoiceEntity resElectronicInvoiceEntity, int position) {
        // Returns true unconditionally; no field of the entity decides the row type.
        return true;
    }

    public void bindRegionGroup(ViewHolder holder, ResElectronicInvoiceEntity entity, int position) {
        holder.setText(R.id.tx_cantonname, entity.cantonname);
        // The count is read from the size field, not computed from a list here.
        holder.setText(R.id.tx_cantonname_invoice_count,entity.size);
    }

}
