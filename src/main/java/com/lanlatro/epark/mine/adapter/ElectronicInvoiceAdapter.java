/*
 * Electronic-invoice adapter whose region delegate accepts every item while the empty delegate
 * accepts none. Each row is therefore rendered as a region group with its name and count.
 */
package com.lanlatro.epark.mine.adapter;

import android.content.Context;

import com.lanlatro.epark.mine.entity.ResElectronicInvoiceEntity;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.List;

public class ElectronicInvoiceAdapter extends MultiItemTypeAdapter<ResElectronicInvoiceEntity> {
    public ElectronicInvoiceAdapter(Context context, List<ResElectronicInvoiceEntity> datas) {
        super(context, datas);
        addItemViewDelegate(new InvoiceRegionGroupDelegate());
        addItemViewDelegate(new EmptyInvoiceDelegate());
    }
}
