package com.lanlatro.epark.mine.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lanlatro.epark.mine.adapter.InvoiceAdapterWithListener;
import com.lanlatro.epark.mine.entity.ResElectronicInvoiceEntity;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.publics.base.BasisActivity;
import com.lanlatro.epark.publics.bean.ResBaseList;
import com.lanlatro.epark.publics.data.DataSource;
import com.lanlatro.epark.publics.helper.adapter.EmptyItemClickListener;
import com.lanlatro.epark.util.TitleBarUtil;
import com.synedex.ecarnetwork.bean.ResBase;
import com.synedex.ecarnetwork.rx.manager.RequestManager;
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
public class ElectronicInvoiceAreaActivity extends BasisActivity {

    private final List<ResElectronicInvoiceEntity> invoices = new ArrayList<>();
    private final RequestManager requests = new RequestManager();
    private InvoiceAdapterWithListener adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_title_only;
    }

    @Override
    public void initViews() {
        adapter = new InvoiceAdapterWithListener(this, invoices);
        addList(this, adapter);
    }

    @Override
    protected void initListeners() {
        adapter.setOnItemClickListener(new EmptyItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                ResElectronicInvoiceEntity invoice = invoices.get(position);
                if (!invoice.isMonthGroup()) {
                    invoice.select = !invoice.select;
                    adapter.notifyItemChanged(position);
                }
            }
        });
        adapter.setActionListener(new InvoiceAdapterWithListener.InvoiceActionListener() {
            @Override
            public void onApplyClick() {
                apply();
            }

            @Override
            public void onHistoryClick() {
                startActivity(new Intent(ElectronicInvoiceAreaActivity.this, ElectronicInvoiceRecordActivity.class));
            }
        });
    }

    @Override
    public void initData() {
        TitleBarUtil.initTitleBar("电子发票", this, true, null);
        loadInvoices();
    }

    private void loadInvoices() {
        load(this, requests, new DataSource().queryInvoices(getIntent().getStringExtra("cantonname")), invoices, adapter);
    }

    /**
     * Applies for one invoice of the selected payments, which then leave the list; with none
     * selected nothing is asked.
     */
    private void apply() {
        List<String> ids = new ArrayList<>();
        for (ResElectronicInvoiceEntity invoice : invoices) {
            if (invoice.isSelect()) {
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
                        loadInvoices();
                    }
                }));
    }

    /**
     * Asks for a list and shows its rows (none when it has no data) in place of those the adapter
     * showed.
     */
    static <T, L extends ResBaseList<T>> void load(BasisActivity activity, RequestManager requests,
                                                  Observable<L> request, final List<T> rows,
                                                  final RecyclerView.Adapter adapter) {
        requests.add(request.compose(ProgressTransformer.<L>create(true, activity))
                .subscribe(new ApiSubscriber<L>(activity, activity) {
                    @Override
                    protected void onUserSuccess(L res) {
                        rows.clear();
                        if (res.data != null) {
                            rows.addAll(res.data);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }));
    }

    /**
     * Puts a list with the adapter under the title bar of the title-only layout.
     */
    static void addList(BasisActivity activity, RecyclerView.Adapter adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        ((ViewGroup) activity.findViewById(R.id.ll_title).getParent())
                .addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
    }

    @Override
    protected void onDestroy() {
        requests.clear();
        super.onDestroy();
    }
}
