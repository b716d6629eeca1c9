/*
 * Wires a pull-to-refresh RecyclerView to a paged data source and keeps its rows in step with what
 * arrives. The builder collects the views, activity and paging settings. The constructor copies
 * those settings onto the base helper and attaches a linear layout, the optional divider and the
 * subclass's adapter. It then creates an ArrearsRecordPresenter around the subclass's model and
 * requests the first load. showList swaps the adapter's backing list, and when pageCount is set, a
 * list that is exactly full can set off another load by itself. release ends the presenter.
 */
package com.lanlatro.epark.publics.helper.mvp.view;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.lanlatro.epark.publics.bean.PtrParamInfo;
import com.lanlatro.epark.publics.contract.LoadingView;
import com.lanlatro.epark.publics.helper.mvp.model.PagedDataModel;
import com.lanlatro.epark.publics.helper.mvp.presenter.ArrearsRecordPresenter;
import com.lanlatro.epark.view.ListNoDataView;
import com.szchmtech.erefreshlib.library.PullToRefreshBase;
import com.szchmtech.erefreshlib.library.PullToRefreshRecyclerView;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A paged RecyclerView list set up in one go: a subclass gives the data model, the adapter and
 * optionally a divider; construction wires them to the refresh view and loads the first page.
 * The builder and the model hook have two names each, as callers use them.
 */
public abstract class PagedListHelper<T> extends ListViewHelper<T> {

    /**
     * Holds settings that the PagedListHelper constructor reads directly from these private
     * fields. The setters return the builder so calls can be chained, and several are aliases that
     * only forward.
     */
    public static class PagedListHelperBuilder {
        private LoadingView view;
        private Activity activity;
        private PullToRefreshRecyclerView refreshView;
        private ListNoDataView emptyView;
        /**
         * Defaults are 10 rows per page, a first page numbered 1, pageCount 0, and pulling only
         * from the start.
         */
        private int pageSize = 10;
        private int startPage = 1;
        private int pageCount;
        private PullToRefreshBase.Mode mode = PullToRefreshBase.Mode.PULL_FROM_START;

        public PagedListHelperBuilder setView(LoadingView view) {
            this.view = view;
            return this;
        }

        public PagedListHelperBuilder setLoadingView(LoadingView view) {
            return setView(view);
        }

        /**
         * The hosting fragment, as the screen that shows loading and messages.
         */
        public PagedListHelperBuilder setFragment(LoadingView fragment) {
            return setView(fragment);
        }

        public PagedListHelperBuilder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public PagedListHelperBuilder setRefreshView(PullToRefreshRecyclerView refreshView) {
            this.refreshView = refreshView;
            return this;
        }

        public PagedListHelperBuilder setPullToRefreshView(PullToRefreshRecyclerView refreshView) {
            return setRefreshView(refreshView);
        }

        public PagedListHelperBuilder setEmptyView(ListNoDataView emptyView) {
            this.emptyView = emptyView;
            return this;
        }

        public PagedListHelperBuilder setPageSize(int pageSize) {
            this.pageSize = pageSize;
            return this;
        }

        public PagedListHelperBuilder setStartPage(int startPage) {
            this.startPage = startPage;
            return this;
        }

        public PagedListHelperBuilder setFirstPage(int firstPage) {
            return setStartPage(firstPage);
        }

        /**
         * Pages the list holds, each full page bringing the next by itself (0, the default, for
         * no limit: further pages come by pulling up).
         */
        public PagedListHelperBuilder setPageCount(int pageCount) {
            this.pageCount = pageCount;
            return this;
        }

        public PagedListHelperBuilder setMode(PullToRefreshBase.Mode mode) {
            this.mode = mode;
            return this;
        }
    }

    private final List<T> rows = new ArrayList<>();
    private final MultiItemTypeAdapter<T> adapter;

    /**
     * Starts with a fresh PtrParamInfo as the paging state.
     */
    public PagedListHelper(PagedListHelperBuilder builder) {
        this(builder, new PtrParamInfo());
    }

    public PagedListHelper(PagedListHelperBuilder builder, PtrParamInfo param) {
        super(builder.refreshView, builder.view, builder.emptyView);
        // param is the paging state whose pageIndex showList reads.
        this.param = param;
        startPage = builder.startPage;
        pageSize = builder.pageSize;
        pageCount = builder.pageCount;
        // refreshView here is the base field, already set by the super call.
        refreshView.setMode(builder.mode);
        RecyclerView recyclerView = builder.refreshView.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(builder.activity));
        // createItemDecoration and createAdapter run inside the constructor, before the subclass's
        // own field initializers, so overrides must not rely on those fields.
        RecyclerView.ItemDecoration decoration = createItemDecoration();
        if (decoration != null) {
            recyclerView.addItemDecoration(decoration);
        }
        // The adapter is built over rows, the same list showList refills, so notifyDataSetChanged
        // alone brings new rows on screen.
        adapter = createAdapter(builder.activity, rows);
        recyclerView.setAdapter(adapter);
        // The presenter gets this helper as its view and the model from createDataModel; it must
        // exist before the load below and before setResultCallback or release.
        setPresenter(new ArrearsRecordPresenter<T>(builder.activity, this, createDataModel()));
        // The first load is requested last, once the adapter and presenter are in place.
        loadData(null, 1);
    }

    /**
     * A subclass overrides either this method or createModel. If it overrides neither, the
     * presenter receives null.
     */
    public PagedDataModel createDataModel() {
        return createModel();
    }

    public PagedDataModel createModel() {
        return null;
    }

    public abstract MultiItemTypeAdapter<T> createAdapter(Activity activity, List<T> list);

    /**
     * Divider between rows; none by default.
     */
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return null;
    }

    public void setOnItemClickListener(MultiItemTypeAdapter.OnItemClickListener listener) {
        adapter.setOnItemClickListener(listener);
    }

    public void setItemClickListener(MultiItemTypeAdapter.OnItemClickListener listener) {
        setOnItemClickListener(listener);
    }

    public void setResultCallback(ArrearsRecordPresenter.ResultCallback callback) {
        presenter.setResultCallback(callback);
    }

    @Override
    public void showList(List<T> list) {
        // The incoming list replaces every row instead of being appended, so it must hold all rows
        // loaded so far.
        rows.clear();
        rows.addAll(list);
        adapter.notifyDataSetChanged();
        super.showList(list);
        // Take startPage 1, pageSize 10 and pageIndex 3: (3 - 1 + 1) * 10 = 30. Exactly 30 rows
        // means every page came back full, so load(true, false) is called; 27 rows does not call
        // it. With pageCount 0 this step is skipped.
        if (pageCount > 0 && list.size() == (param.pageIndex - startPage + 1) * pageSize) {
            load(true, false);
        }
    }

    /**
     * Stops the loading; call when the screen goes away.
     */
    public void release() {
        presenter.destroy();
    }

    public void destroy() {
        release();
    }
}
