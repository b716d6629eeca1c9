package com.lanlatro.epark.mine.ui.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanlatro.epark.mine.adapter.ElectronicInvoiceAdapter;
import com.lanlatro.epark.mine.entity.ResElectronicInvoiceEntity;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.publics.base.BasisActivity;
import com.lanlatro.epark.publics.data.DataSource;
import com.lanlatro.epark.publics.helper.adapter.EmptyItemClickListener;
import com.lanlatro.epark.util.TitleBarUtil;
import com.synedex.ecarnetwork.rx.manager.RequestManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 电子发票, shown by region (support configure needDivideInvoiceArea): each region with the number
 * of its payments; a region opens them in ElectronicInvoiceAreaActivity.
 */
public class ElectronicInvoiceActivity extends BasisActivity {

    private final List<ResElectronicInvoiceEntity> regions = new ArrayList<>();
    private final RequestManager requests = new RequestManager();
    private ElectronicInvoiceAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_title_only;
    }

    @Override
    public void initViews() {
        adapter = new ElectronicInvoiceAdapter(this, regions);
        ElectronicInvoiceAreaActivity.addList(this, adapter);
    }

    @Override
    protected void initListeners() {
        adapter.setOnItemClickListener(new EmptyItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                startActivity(new Intent(ElectronicInvoiceActivity.this, ElectronicInvoiceAreaActivity.class)
                        .putExtra("cantonname", regions.get(position).cantonname));
            }
        });
    }

    @Override
    public void initData() {
        TitleBarUtil.initTitleBar("电子发票", this, true, null);
        ElectronicInvoiceAreaActivity.load(this, requests, new DataSource().queryInvoiceAreas(), regions, adapter);
    }

    @Override
    protected void onDestroy() {
        requests.clear();
        super.onDestroy();
    }
}
