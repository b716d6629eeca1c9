/*
 * Invoice-record adapter that splits items into group headers and record rows by isGroupItem. The
 * empty delegate never matches, so every item goes to one of the other two.
 */
package com.lanlatro.epark.mine.adapter;

import android.content.Context;

import com.lanlatro.epark.mine.entity.ResEleInvoiceRecordEntity;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.List;

public class InvoiceRecordAdapter extends MultiItemTypeAdapter<ResEleInvoiceRecordEntity> {
    public InvoiceRecordAdapter(Context context, List<ResEleInvoiceRecordEntity> datas) {
        super(context, datas);
        addItemViewDelegate(new RecordGroupDelegate());
        addItemViewDelegate(new RecordItemDelegate());
        addItemViewDelegate(new EmptyRecordDelegate());
    }
}
