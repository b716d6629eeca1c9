/*
 * Renders month header rows (items whose isMonthGroup is true) with the month text. The first row
 * only also gets a tips area with apply and history links. The click handlers call the
 * InvoiceActionListener passed through InvoiceAdapterWithListener.setActionListener.
 */
package com.lanlatro.epark.mine.adapter;

import android.view.View;

import com.lanlatro.epark.mine.entity.ResElectronicInvoiceEntity;
import com.lanlatro.epark.pub.xuzhou.R;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class InvoiceGroupDelegate implements ItemViewDelegate<ResElectronicInvoiceEntity> {
    @Override
    public void convert(ViewHolder holder, ResElectronicInvoiceEntity resElectronicInvoiceEntity, int position) {
        bindMonthGroup(holder, resElectronicInvoiceEntity, position);
    }

    @Override
    public boolean isForViewType(ResElectronicInvoiceEntity resElectronicInvoiceEntity, int position) {
        return isMonthGroupItem(resElectronicInvoiceEntity, position);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_electronic_invoice_area_group;
    }

    public boolean isMonthGroupItem(ResElectronicInvoiceEntity resElectronicInvoiceEntity, int position) {
        return resElectronicInvoiceEntity.isMonthGroup();
    }

    public void bindMonthGroup(ViewHolder holder, ResElectronicInvoiceEntity entity, int position) {
        holder.setText(R.id.tx_invoice_group_month, entity.monthdesc);
        // Only position 0 shows the tips area. Every other header hides it, which also resets
        // recycled holders.
        holder.setVisible(R.id.ll_root_invoice_tips, position == 0);

        // Handlers are installed on each bind and read the listener field at click time, so a null
        // listener turns both clicks into no-ops.
        holder.setOnClickListener(R.id.tx_invoice_apply_tips, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onApplyClick();
                }
            }
        });
        holder.setOnClickListener(R.id.tx_invoice_histroy, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onHistoryClick();
                }
            }
        });
    }

    /**
     * Null until setListener is called; passing null later disables both actions.
     */
    private InvoiceAdapterWithListener.InvoiceActionListener listener;

    public void setListener(InvoiceAdapterWithListener.InvoiceActionListener listener) {
        this.listener = listener;
    }
}
