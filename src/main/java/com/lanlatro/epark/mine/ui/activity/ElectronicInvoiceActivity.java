/*
 * Fills InvoiceListActivity's hooks: the title, the adapter, the queryInvoiceAreas request and the
 * tap action. The base loads the regions and calls onRowClick with the tapped one.
 */
package com.lanlatro.epark.mine.ui.activity;

import android.content.Intent;

import com.lanlatro.epark.mine.adapter.ElectronicInvoiceAdapter;
import com.lanlatro.epark.mine.entity.ResElectronicInvoiceEntity;
import com.lanlatro.epark.mine.entity.ResElectronicInvoiceList;
import com.lanlatro.epark.publics.data.DataSource;

import rx.Observable;

/**
 * 电子发票, shown by region (support configure needDivideInvoiceArea): each region with the number
 * of its payments; a region opens them in ElectronicInvoiceAreaActivity.
 */
public class ElectronicInvoiceActivity extends InvoiceListActivity<ResElectronicInvoiceEntity, ElectronicInvoiceAdapter> {

    @Override
    protected String getTitleText() {
        return "电子发票";
    }

    @Override
    protected ElectronicInvoiceAdapter createAdapter() {
        return new ElectronicInvoiceAdapter(this, rows);
    }

    @Override
    protected Observable<ResElectronicInvoiceList> queryRows() {
        return new DataSource().queryInvoiceAreas();
    }

    @Override
    protected void onRowClick(ResElectronicInvoiceEntity region, int position) {
        // Only the region's name is passed on; the area screen queries its own payments with it.
        startActivity(new Intent(this, ElectronicInvoiceAreaActivity.class).putExtra("cantonname", region.cantonname));
    }
}
