package com.lanlatro.epark.publics.helper.mvp.presenter;

import android.app.Activity;

import com.lanlatro.epark.publics.base.BasePresenter;
import com.lanlatro.epark.publics.bean.PtrParamInfo;
import com.lanlatro.epark.publics.bean.ResBaseList;
import com.lanlatro.epark.publics.helper.mvp.contract.ListContracts;
import com.lanlatro.epark.publics.helper.mvp.model.PagedDataModel;
import com.synedex.ecarnetwork.bean.ResBase;
import com.synedex.ecarnetwork.http.exception.CommonException;
import com.synedex.ecarnetwork.storage.UserInfoStore;
import com.synedex.ecarnetwork.subscriber.ApiSubscriber;
import com.synedex.ecarnetwork.util.rx.ProgressTransformer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action0;

/**
 * Loads a paged list page by page from a PagedDataModel and keeps the rows loaded so far; the
 * view gets the whole list after each page.
 */
public class ArrearsRecordPresenter<T> extends BasePresenter<ListContracts.ResultListView<T>, PagedDataModel> {

    /**
     * Hooks into each loaded page: passResult may replace the response before its rows are taken,
     * onListLoaded gets all rows so far, onFinished the response.
     */
    public interface ResultCallback {
        ResBaseList passResult(ResBaseList results);

        void onFinished(ResBaseList results);

        void onListLoaded(List list);
    }

    /**
     * The same list instance goes to the view after every page, so it changes under the view when
     * the next page arrives.
     */
    private final List<T> items = new ArrayList<>();
    private ResultCallback resultCallback;

    public ArrearsRecordPresenter(Activity activity, ListContracts.ResultListView<T> view, PagedDataModel model) {
        super(activity, view, model);
    }

    public void setResultCallback(ResultCallback callback) {
        resultCallback = callback;
    }

    /**
     * Loads page page of the list described by param; a first page (loadMore false) replaces the
     * rows, a later one adds to them. param.pageIndex becomes page once the page has arrived.
     */
    public void loadPage(final PtrParamInfo param, final int page, final boolean loadMore, boolean showProgress) {
        // pageIndex is set to page only while fetchPage reads it, then put back; it becomes page
        // only on success, so after a failed page the next pull-up asks for the same page again.
        // This holds while fetchPage reads param when called.
        int loaded = param.pageIndex;
        param.pageIndex = page;
        Observable<ResBaseList> request = api.fetchPage(param, UserInfoStore.getInstance(activity).getUserId(), "");
        param.pageIndex = loaded;
        Subscription subscription = request
                .compose(ProgressTransformer.<ResBaseList>create(showProgress, view))
                .doAfterTerminate(new Action0() {
                    @Override
                    public void call() {
                        if (view != null) {
                            view.onLoadFinished();
                        }
                    }
                })
                .subscribe(new ApiSubscriber<ResBaseList>(activity, view) {
                    @Override
                    protected void onUserSuccess(ResBaseList response) {
                        param.pageIndex = page;
                        showPage(response, loadMore);
                    }

                    @Override
                    protected void onUserError(CommonException e) {
                        // The view gets only the message, wrapped in a fresh ResBase.
                        ResBase res = new ResBase();
                        res.msg = e.getMsg();
                        view.showLoadError(res, loadMore);
                    }
                });
        requestManager.add(subscription);
    }

    @SuppressWarnings("unchecked")
    private void showPage(ResBaseList response, boolean loadMore) {
        // passResult may return null; with that or with no data, the page counts as empty.
        ResBaseList result = resultCallback != null ? resultCallback.passResult(response) : response;
        List<T> page = result == null || result.data == null ? Collections.<T>emptyList() : result.data;
        if (!loadMore) {
            items.clear();
        }
        items.addAll(page);
        // showList comes before showEmpty, so on an empty first page the empty view is what stays
        // shown.
        view.showList(items);
        if (page.isEmpty()) {
            view.showEmpty(result, loadMore);
        }
        if (resultCallback != null) {
            // onListLoaded runs before onFinished.
            resultCallback.onListLoaded(items);
            resultCallback.onFinished(result);
        }
    }

    /**
     * Deletes the record orderId on the server; deleted runs once it is gone.
     */
    public void deleteRecord(String orderId, final Action0 deleted) {
        requestManager.add(getDataSource().deleteRecord(orderId)
                .compose(ProgressTransformer.<ResBase>create(true, view))
                .subscribe(new ApiSubscriber<ResBase>(activity, view) {
                    @Override
                    protected void onUserSuccess(ResBase response) {
                        // Runs only on success; deleted must not be null.
                        deleted.call();
                    }
                }));
    }
}
