/*
 * Subclasses give a title, an adapter, a request and a tap action. initViews builds the list
 * around the adapter, initListeners sends taps to onRowClick, and initData sets the title and
 * loads. The rows list is shared: the adapter is built on it, each load replaces its contents, and
 * taps read it by position. Pending requests are kept in requests and cleared in onDestroy.
 */
package com.lanlatro.epark.mine.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.publics.base.BasisActivity;
import com.lanlatro.epark.publics.bean.ResBaseList;
import com.lanlatro.epark.publics.helper.adapter.EmptyItemClickListener;
import com.lanlatro.epark.util.TitleBarUtil;
import com.synedex.ecarnetwork.rx.manager.RequestManager;
import com.synedex.ecarnetwork.subscriber.ApiSubscriber;
import com.synedex.ecarnetwork.util.rx.ProgressTransformer;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * A screen of the e-invoice pages: a list under the title bar of the title-only layout, showing
 * the rows of a request; a tap on a row goes to onRowClick.
 */
public abstract class InvoiceListActivity<E, A extends MultiItemTypeAdapter<E>> extends BasisActivity {

    /**
     * Set when the object is made, so it already exists when createAdapter builds the adapter on
     * it. It is only ever changed in place.
     */
    protected final List<E> rows = new ArrayList<>();
    protected final RequestManager requests = new RequestManager();
    protected A adapter;

    protected abstract String getTitleText();

    protected abstract A createAdapter();

    protected abstract Observable<? extends ResBaseList<E>> queryRows();

    protected abstract void onRowClick(E row, int position);

    @Override
    public int getLayoutId() {
        return R.layout.activity_title_only;
    }

    @Override
    public void initViews() {
        // initListeners uses this adapter, so it must run after initViews.
        adapter = createAdapter();
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        ((ViewGroup) findViewById(R.id.ll_title).getParent())
                .addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
    }

    @Override
    protected void initListeners() {
        adapter.setOnItemClickListener(new EmptyItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The position indexes rows directly, the same list the adapter was given.
                onRowClick(rows.get(position), position);
            }
        });
    }

    @Override
    public void initData() {
        TitleBarUtil.initTitleBar(getTitleText(), this, true, null);
        loadRows();
    }

    /**
     * Asks for the rows and shows them (none when the answer has no data) in place of those shown.
     */
    protected void loadRows() {
        load(queryRows());
    }

    /**
     * Generic in the response type, so each subclass's list class passes through
     * ProgressTransformer and ApiSubscriber with its own type.
     */
    private <L extends ResBaseList<E>> void load(Observable<L> request) {
        requests.add(request.compose(ProgressTransformer.<L>create(true, this))
                .subscribe(new ApiSubscriber<L>(this, this) {
                    @Override
                    protected void onUserSuccess(L res) {
                        // Because rows are replaced rather than appended, loadRows can run again,
                        // as after an invoice application, without duplicating rows.
                        rows.clear();
                        if (res.data != null) {
                            rows.addAll(res.data);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        requests.clear();
        super.onDestroy();
    }
}
