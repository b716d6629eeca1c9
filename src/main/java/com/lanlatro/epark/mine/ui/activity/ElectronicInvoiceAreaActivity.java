package com.lanlatro.epark.mine.ui.activity;

import android.content.Intent;

import com.lanlatro.epark.mine.adapter.InvoiceAdapterWithListener;
import com.lanlatro.epark.mine.entity.ResElectronicInvoiceEntity;
import com.lanlatro.epark.mine.entity.ResElectronicInvoiceList;
import com.lanlatro.epark.publics.data.DataSource;
import com.synedex.ecarnetwork.bean.ResBase;
import com.synedex.ecarnetwork.subscriber.ApiSubscriber;
import com.synedex.ecarnetwork.util.rx.ProgressTransformer;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 电子发票: the payments an e-invoice can be had for, by month; those of the region in extra
 * "cantonname" (from ElectronicInvoiceActivity), or all of them. A tap on a payment selects it or
 * takes it out of the selection; the header's links apply for the selected ones and open the
 * invoice history.
 */
public class ElectronicInvoiceAreaActivity extends InvoiceListActivity<ResElectronicInvoiceEntity, InvoiceAdapterWithListener>
        implements InvoiceAdapterWithListener.InvoiceActionListener {

    @Override
    protected String getTitleText() {
        return "电子发票";
    }

    @Override
    protected InvoiceAdapterWithListener createAdapter() {
        return new InvoiceAdapterWithListener(this, rows).setActionListener(this);
    }

    @Override
    protected Observable<ResElectronicInvoiceList> queryRows() {
        // Without the extra, null is passed and all payments are asked for.
        return new DataSource().queryInvoices(getIntent().getStringExtra("cantonname"));
    }

    @Override
    protected void onRowClick(ResElectronicInvoiceEntity invoice, int position) {
        // Month header rows cannot be selected. A payment flips its select flag, and only its own
        // row is redrawn.
        if (!invoice.isMonthGroup()) {
            invoice.select = !invoice.select;
            adapter.notifyItemChanged(position);
        }
    }

    /**
     * Applies for one invoice of the selected payments, which then leave the list; with none
     * selected nothing is asked.
     */
    @Override
    public void onApplyClick() {
        List<String> ids = new ArrayList<>();
        for (ResElectronicInvoiceEntity invoice : rows) {
            if (invoice.isSelect()) {
                // All selected payments go into one request, in list order.
                ids.add(invoice.id);
            }
        }
        if (ids.isEmpty()) {
            showMsg("请选择需要开票的记录");
            return;
        }
        requests.add(new DataSource().applyInvoice(ids)
                .compose(ProgressTransformer.<ResBase>create(true, this))
                .subscribe(new ApiSubscriber<ResBase>(this, this) {
                    @Override
                    protected void onUserSuccess(ResBase res) {
                        showMsg(res.msg);
                        // The list is fetched again instead of being edited in place, so it shows
                        // what the server still offers.
                        loadRows();
                    }
                }));
    }

    @Override
    public void onHistoryClick() {
        startActivity(new Intent(this, ElectronicInvoiceRecordActivity.class));
    }
}
