package com.lanlatro.epark.mine.ui.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanlatro.epark.mine.adapter.InvoiceRecordAdapter;
import com.lanlatro.epark.mine.entity.ResEleInvoiceRecordEntity;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.publics.base.BasisActivity;
import com.lanlatro.epark.publics.data.DataSource;
import com.lanlatro.epark.publics.helper.adapter.EmptyItemClickListener;
import com.lanlatro.epark.util.TitleBarUtil;
import com.synedex.ecarnetwork.rx.manager.RequestManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 开票历史 (the history link of ElectronicInvoiceAreaActivity): the invoices the user applied for,
 * by month; a record opens its ElectronicInvoiceDetailActivity.
 */
public class ElectronicInvoiceRecordActivity extends BasisActivity {

    private final List<ResEleInvoiceRecordEntity> records = new ArrayList<>();
    private final RequestManager requests = new RequestManager();
    private InvoiceRecordAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_title_only;
    }

    @Override
    public void initViews() {
        adapter = new InvoiceRecordAdapter(this, records);
        ElectronicInvoiceAreaActivity.addList(this, adapter);
    }

    @Override
    protected void initListeners() {
        adapter.setOnItemClickListener(new EmptyItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                ResEleInvoiceRecordEntity record = records.get(position);
                if (!record.isGroupItem()) {
                    startActivity(new Intent(ElectronicInvoiceRecordActivity.this, ElectronicInvoiceDetailActivity.class)
                            .putExtra("id", record.id));
                }
            }
        });
    }

    @Override
    public void initData() {
        TitleBarUtil.initTitleBar("开票历史", this, true, null);
        ElectronicInvoiceAreaActivity.load(this, requests, new DataSource().queryInvoiceRecords(), records, adapter);
    }

    @Override
    protected void onDestroy() {
        requests.clear();
        super.onDestroy();
    }
}
