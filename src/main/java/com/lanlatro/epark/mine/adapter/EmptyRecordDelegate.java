/*
 * Empty-view delegate for invoice records whose match test returns false for every item, so
 * InvoiceRecordAdapter never selects it. Rows go to the group and item delegates, which split on
 * isGroupItem.
 */
package com.lanlatro.epark.mine.adapter;

import com.lanlatro.epark.mine.entity.ResEleInvoiceRecordEntity;
import com.lanlatro.epark.pub.xuzhou.R;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class EmptyRecordDelegate implements ItemViewDelegate<ResEleInvoiceRecordEntity> {
    @Override
    public void convert(ViewHolder holder, ResEleInvoiceRecordEntity resEleInvoiceRecordEntity, int position) {
        bindEmptyRecord(holder, resEleInvoiceRecordEntity, position);
    }

    @Override
    public boolean isForViewType(ResEleInvoiceRecordEntity resEleInvoiceRecordEntity, int position) {
        return isEmptyRecordItem(resEleInvoiceRecordEntity, position);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_empty_view;
    }

    public boolean isEmptyRecordItem(ResEleInvoiceRecordEntity resEleInvoiceRecordEntity, int position) {
        // Always false; the entity and position are not consulted.
        return false;
    }

    /**
     * Writes nothing to the shared empty layout.
     */
    public void bindEmptyRecord(ViewHolder holder, ResEleInvoiceRecordEntity entity, int position) {
    }
}
