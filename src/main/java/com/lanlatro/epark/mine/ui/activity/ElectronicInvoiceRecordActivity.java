/*
 * Fills InvoiceListActivity's hooks for the invoice history: the title, the adapter, the
 * queryInvoiceRecords request and the tap action.
 */
package com.lanlatro.epark.mine.ui.activity;

import android.content.Intent;

import com.lanlatro.epark.mine.adapter.InvoiceRecordAdapter;
import com.lanlatro.epark.mine.entity.ResEleInvoiceRecordEntity;
import com.lanlatro.epark.mine.entity.ResEleInvoiceRecordList;
import com.lanlatro.epark.publics.data.DataSource;

import rx.Observable;

/**
 * 开票历史 (the history link of ElectronicInvoiceAreaActivity): the invoices the user applied for,
 * by month; a record opens its ElectronicInvoiceDetailActivity.
 */
public class ElectronicInvoiceRecordActivity extends InvoiceListActivity<ResEleInvoiceRecordEntity, InvoiceRecordAdapter> {

    @Override
    protected String getTitleText() {
        return "开票历史";
    }

    @Override
    protected InvoiceRecordAdapter createAdapter() {
        return new InvoiceRecordAdapter(this, rows);
    }

    @Override
    protected Observable<ResEleInvoiceRecordList> queryRows() {
        return new DataSource().queryInvoiceRecords();
    }

    @Override
    protected void onRowClick(ResEleInvoiceRecordEntity record, int position) {
        // The list mixes month headers with records. Taps on isGroupItem rows do nothing, so only
        // a real record's id reaches the detail screen.
        if (!record.isGroupItem()) {
            startActivity(new Intent(this, ElectronicInvoiceDetailActivity.class).putExtra("id", record.id));
        }
    }
}
