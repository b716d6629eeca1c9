/*
 * Shows a paged, pull-to-refresh list of road arrears records in the bound ptrRv, with emptyView
 * shown when there is nothing to list. initViews builds a PagedListHelper that asks for pages of
 * 10, starting at page 1, with pulling enabled at both ends. Overridden factory methods supply the
 * data model, item adapter and divider. Each result passing through the helper's callback is
 * stored in lastResult, and onDestroy releases the helper.
 */
package com.lanlatro.epark.trinity.home.ui.fragment;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.publics.base.BasisFragment;
import com.lanlatro.epark.publics.bean.ResBaseList;
import com.lanlatro.epark.publics.contract.LoadingView;
import com.lanlatro.epark.publics.helper.adapter.EmptyItemClickListener;
import com.lanlatro.epark.publics.helper.adapter.ResultCallbackAdapter;
import com.lanlatro.epark.publics.helper.mvp.model.PagedDataModel;
import com.lanlatro.epark.publics.helper.mvp.presenter.ArrearsRecordPresenter;
import com.lanlatro.epark.publics.helper.mvp.view.PagedListHelper;
import com.lanlatro.epark.trinity.entity.ResArrearsRecord;
import com.lanlatro.epark.trinity.home.adapter.ArrearsRecordAdapter;
import com.lanlatro.epark.trinity.home.model.ArrearsRecordModel;
import com.lanlatro.epark.view.ListNoDataView;
import android.support.v7.widget.DividerItemDecoration;
import com.szchmtech.erefreshlib.library.PullToRefreshBase;
import com.szchmtech.erefreshlib.library.PullToRefreshRecyclerView;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.List;

/**
 * 道路车欠费
 */
public class RoadArrearsRecordFragment extends BasisFragment<ArrearsRecordPresenter> implements LoadingView {
    @BindView(R.id.ptr_rv)
    PullToRefreshRecyclerView ptrRv;
    @BindView(R.id.list_no_data)
    ListNoDataView emptyView;

    /**
     * Null until initViews runs, which is why onDestroy checks it first.
     */
    private PagedListHelper<ResArrearsRecord> listHelper;
    /**
     * Replaced by every result that passes through passResult. Null before the first load.
     */
    private ResBaseList lastResult;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_arrears_record_road;
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initViews(View view) {
        //初始化列表
        initList();
    }

    private void initList() {

        // setFirstPage(1) makes 1 the number of the initial request rather than 0.
        PagedListHelper.PagedListHelperBuilder pagedHelperBuilder = new PagedListHelper.PagedListHelperBuilder();
        pagedHelperBuilder.setView(this)
                .setActivity(activity).setRefreshView(ptrRv)
                .setEmptyView(emptyView)
                .setPageSize(10)
                .setFirstPage(1)
                .setMode(PullToRefreshBase.Mode.BOTH);

        // This local shadows the field and uses the raw type. It is copied into this.listHelper
        // right after so onDestroy can reach it.
        PagedListHelper listHelper = new PagedListHelper<ResArrearsRecord>(pagedHelperBuilder) {

            @Override
            public PagedDataModel createModel() {
                return new ArrearsRecordModel();
            }

            @Override
            public MultiItemTypeAdapter<ResArrearsRecord> createAdapter(Activity activity, List<ResArrearsRecord> data) {
                return new ArrearsRecordAdapter(activity, data);
            }

            // Adds a vertical divider between items.
            @Override
            protected RecyclerView.ItemDecoration createItemDecoration() {
                // The divider uses the host activity as its context.
                return new DividerItemDecoration(RoadArrearsRecordFragment.this.activity, DividerItemDecoration.VERTICAL);
            }
        };
        this.listHelper = listHelper;
        // The override only calls super, so item taps behave exactly as EmptyItemClickListener
        // does.
        listHelper.setOnItemClickListener(new EmptyItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                super.onItemClick(view, holder, position);
            }
        });

        // passResult records the result and returns it unchanged, so the helper's own handling is
        // not altered. onFinished adds nothing.
        listHelper.setResultCallback(new ResultCallbackAdapter(true) {
            @Override
            public ResBaseList passResult(ResBaseList result) {
                lastResult = result;
                return result;
            }

            @Override
            public void onFinished(ResBaseList result) {
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when initViews never ran, for example if the fragment is destroyed before its view
        // is built.
        if (listHelper != null)
            listHelper.destroy();
    }

}
