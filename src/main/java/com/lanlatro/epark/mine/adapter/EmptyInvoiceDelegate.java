/*
 * Empty-view delegate for electronic invoices whose match test returns false for every item, so
 * the adapters that register it never pick it for a row. Its layout is the shared empty view, and
 * its bind writes nothing.
 */
package com.lanlatro.epark.mine.adapter;

import com.lanlatro.epark.mine.entity.ResElectronicInvoiceEntity;
import com.lanlatro.epark.pub.xuzhou.R;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class EmptyInvoiceDelegate implements ItemViewDelegate<ResElectronicInvoiceEntity> {
    @Override
    public void convert(ViewHolder holder, ResElectronicInvoiceEntity resElectronicInvoiceEntity, int position) {
        bindEmptyInvoice(holder, resElectronicInvoiceEntity, position);
    }

    @Override
    public boolean isForViewType(ResElectronicInvoiceEntity resElectronicInvoiceEntity, int position) {
        return isEmptyInvoiceItem(resElectronicInvoiceEntity, position);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_empty_view;
    }

    public boolean isEmptyInvoiceItem(ResElectronicInvoiceEntity resElectronicInvoiceEntity, int position) {
        // Always false; neither the entity nor the position is read.
        return false;
    }

    public void bindEmptyInvoice(ViewHolder holder, ResElectronicInvoiceEntity entity, int position) {
    }
}
