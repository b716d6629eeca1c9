/*
 * Invoice list adapter that splits rows into month headers and invoice rows by isMonthGroup. It
 * keeps a reference to the group delegate so the action listener can be stored there.
 */
package com.lanlatro.epark.mine.adapter;

import android.content.Context;

import com.lanlatro.epark.mine.entity.ResElectronicInvoiceEntity;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.List;

public class InvoiceAdapterWithListener extends MultiItemTypeAdapter<ResElectronicInvoiceEntity> {

    private InvoiceGroupDelegate groupDelegate;

    public InvoiceAdapterWithListener(Context context, List<ResElectronicInvoiceEntity> datas) {
        super(context, datas);
        groupDelegate = new InvoiceGroupDelegate();
        addItemViewDelegate(groupDelegate);
        addItemViewDelegate(new InvoiceItemDelegate());
        addItemViewDelegate(new EmptyInvoiceDelegate());
    }

    /**
     * Forwards the listener to the group delegate and returns this for chaining. Clicks read the
     * delegate's field when they happen, so a listener set after binding still takes effect.
     */
    public InvoiceAdapterWithListener setActionListener(InvoiceActionListener listener) {
        groupDelegate.setListener(listener);
        return this;
    }

    public interface InvoiceActionListener {
        void onApplyClick();

        void onHistoryClick();
    }
}
