/*
 * Shares one PtrParamInfo with the presenter. load works out the page number from its pageIndex,
 * and the presenter loads that page. Once the page arrives, the presenter sets pageIndex and calls
 * showList, then showEmpty or showLoadError, and finally onLoadFinished to end the pull animation.
 * A presenter must be set before loading; until then every load only ends the refresh. The row
 * list itself lives in the presenter, so these callbacks only switch views and hand the rows on.
 */
package com.lanlatro.epark.publics.helper.mvp.view;

import android.content.Context;
import android.view.View;

import com.lanlatro.epark.publics.bean.PtrParamInfo;
import com.lanlatro.epark.publics.contract.LoadingView;
import com.lanlatro.epark.publics.helper.DialogHelper;
import com.lanlatro.epark.publics.helper.mvp.contract.ListContracts;
import com.lanlatro.epark.publics.helper.mvp.presenter.ArrearsRecordPresenter;
import com.lanlatro.epark.view.ListNoDataView;
import com.synedex.ecarnetwork.bean.ResBase;
import com.szchmtech.erefreshlib.library.PullToRefreshBase;

import java.util.List;

import rx.functions.Action0;

/**
 * Drives a pull-to-refresh list through an ArrearsRecordPresenter: pulling down reloads the first
 * page, pulling up loads the next one; the rows go to the ListDataCallback, and the empty view
 * replaces the list when there are none. Stands for the screen towards the presenter, passing
 * everything else to the screen's LoadingView.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class ListViewHelper<T> implements ListContracts.ResultListView<T> {

    /**
     * Receives all rows loaded so far after each page; subclasses override either method.
     */
    public abstract static class ListDataCallback<T> {
        public void onListLoaded(List<T> list) {
        }

        public void onDataLoaded(List<T> list) {
        }
    }

    // Hidden when an empty first page brings up the empty view, and shown again by the next page
    // that arrives.
    protected final PullToRefreshBase refreshView;
    protected final LoadingView view;
    protected final ListNoDataView emptyView;
    protected ArrearsRecordPresenter<T> presenter;
    // Handed to the presenter on every load; the presenter writes pageIndex only when a page
    // arrives, so it names the last page that arrived.
    protected PtrParamInfo param = new PtrParamInfo();
    // Number of the first page; pull-down and loadData always ask for it, and pageCount counts
    // from it.
    protected int startPage = 1;
    // Copied into param before every request, so it wins over any pageSize the caller put in
    // param.
    protected int pageSize = 10;
    /**
     * Most pages to load; 0 for no limit.
     */
    protected int pageCount;
    private ListDataCallback<T> dataCallback;

    public ListViewHelper(PullToRefreshBase refreshView, LoadingView view, ListNoDataView emptyView) {
        this.refreshView = refreshView;
        this.view = view;
        this.emptyView = emptyView;
        // Both pulls, as above; a screen may narrow the mode afterwards.
        refreshView.setMode(PullToRefreshBase.Mode.BOTH);
        // Neither pull shows the loading dialog; the pull animation stands in for it.
        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase v) {
                load(false, false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase v) {
                load(true, false);
            }
        });
    }

    public void setDataCallback(ListDataCallback<T> callback) {
        dataCallback = callback;
    }

    public void setPresenter(ArrearsRecordPresenter<T> presenter) {
        this.presenter = presenter;
    }

    public void bindPresenter(ArrearsRecordPresenter<T> presenter) {
        setPresenter(presenter);
    }

    /**
     * Loads the first page for param (the last one when null): mode 1 with the loading dialog,
     * mode 2 (a refresh) without.
     */
    public void loadData(PtrParamInfo param, int mode) {
        // A null param keeps the last query, so a refresh repeats it with the same plate.
        if (param != null) {
            this.param = param;
        }
        // Only mode 1 shows the dialog; any other value, not just 2, loads quietly.
        load(false, mode == 1);
    }

    public void loadPage(PtrParamInfo param, int mode) {
        loadData(param, mode);
    }

    protected void load(boolean more, boolean showProgress) {
        // With the default param, pageIndex starts at 0, so a pull-up before any page has arrived
        // asks for page 1; after page 3 has arrived it asks for page 4.
        int page = more ? param.pageIndex + 1 : startPage;
        // && binds tighter than ||, so a missing presenter always stops the load, while the page
        // limit stops only loadMore calls. For example, startPage 1 and pageCount 3 allow pages 1
        // to 3 and stop at page 4. Stopping still calls onLoadFinished so the pull animation ends.
        if (presenter == null || more && pageCount > 0 && page >= startPage + pageCount) {
            onLoadFinished();
            return;
        }
        param.pageSize = pageSize;
        presenter.loadPage(param, page, more, showProgress);
    }

    @Override
    public void showList(List<T> list) {
        // Called for every page, even an empty one, so it first restores the list and undoes an
        // empty view left by an earlier empty result.
        emptyView.setVisibility(View.GONE);
        refreshView.setVisibility(View.VISIBLE);
        // Both methods get the presenter's own row list, which keeps growing with later pages, and
        // they are called in this order.
        if (dataCallback != null) {
            dataCallback.onListLoaded(list);
            dataCallback.onDataLoaded(list);
        }
    }

    /**
     * An empty first page shows the empty view; an empty later page just ends the list.
     */
    @Override
    public void showEmpty(ResBase body, boolean lastPage) {
        // The presenter passes its loadMore flag here, so false means the first page came back
        // empty.
        if (!lastPage) {
            emptyView.setVisibility(View.VISIBLE);
            refreshView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoadError(ResBase res, boolean isLoadMore) {
        // Only the message is shown; rows loaded before stay on screen.
        view.showMsg(res.msg);
    }

    @Override
    public void onLoadFinished() {
        // Runs after every request ends, on success or error, and also when load stops early.
        refreshView.onRefreshComplete(true);
    }

    @Override
    public void hideLoading() {
        view.dismissLoading();
    }

    /**
     * Asks to confirm, then deletes the record orderId on the server and loads the first page
     * again, without it.
     */
    public void deleteRecord(final String orderId) {
        // Only confirm has a callback, so cancelling just closes the dialog; the dialog is
        // cancelable.
        view.showConfirmDialog("确定删除该记录吗？", new DialogHelper.DialogCallback() {
            @Override
            public void onConfirm() {
                // A presenter must already be set here, as this call does not check for null.
                presenter.deleteRecord(orderId, new Action0() {
                    @Override
                    public void call() {
                        // Reloads from startPage without the dialog; with loadMore false the
                        // presenter replaces its rows, so the deleted record disappears.
                        load(false, false);
                    }
                });
            }
        }, null, true, "删除", "取消");
    }

    /*________________________ LoadingView, passed to the screen ___________________________*/

    @Override
    public void showLoading() {
        // From here each LoadingView call goes unchanged to the screen, so progress and dialogs
        // the presenter asks for appear there.
        view.showLoading();
    }

    @Override
    public void dismissLoading() {
        view.dismissLoading();
    }

    @Override
    public void showMsg(String msg) {
        view.showMsg(msg);
    }

    @Override
    public void showError(Context context, String errorMsg) {
        view.showError(context, errorMsg);
    }

    @Override
    public void sendRequest(Object s, String requestMethod, DialogHelper.DialogCallback callback, boolean isList) {
        // The sendRequest forms are forwarded as well; what they do depends on the screen's
        // LoadingView.
        view.sendRequest(s, requestMethod, callback, isList);
    }

    @Override
    public void sendRequest(Object s, String requestMethod, String method, DialogHelper.DialogCallback callback, boolean isTrinity, boolean isList) {
        view.sendRequest(s, requestMethod, method, callback, isTrinity, isList);
    }

    @Override
    public void sendRequest(Object s, DialogHelper.DialogCallback callback, DialogHelper.DialogCallback errorCallBack, boolean isList, String eventId, String eventLabel) {
        view.sendRequest(s, callback, errorCallBack, isList, eventId, eventLabel);
    }

    @Override
    public void sendRequest(Object s, String method, DialogHelper.DialogCallback callback, DialogHelper.DialogCallback errorCallBack, boolean isList, String eventId, String eventLabel) {
        view.sendRequest(s, method, callback, errorCallBack, isList, eventId, eventLabel);
    }

    @Override
    public void showConfirmDialog(String msg, DialogHelper.DialogCallback confirm, DialogHelper.DialogCallback cancel, boolean cancelable, String confirmText, String cancelText) {
        // deleteRecord reaches the screen's confirm dialog through this overload.
        view.showConfirmDialog(msg, confirm, cancel, cancelable, confirmText, cancelText);
    }

    @Override
    public void showConfirmDialog(String msg, String title, DialogHelper.DialogCallback confirm, boolean cancelable) {
        view.showConfirmDialog(msg, title, confirm, cancelable);
    }

    @Override
    public void showConfirmDialog(String msg, String title, DialogHelper.DialogCallback confirm, DialogHelper.DialogCallback cancel, boolean cancelable, String confirmText, String cancelText) {
        view.showConfirmDialog(msg, title, confirm, cancel, cancelable, confirmText, cancelText);
    }

    @Override
    public void showTitleDialog(String msg, String title, DialogHelper.DialogCallback confirm, boolean cancelable) {
        view.showTitleDialog(msg, title, confirm, cancelable);
    }

    @Override
    public void showTipDialog(String msg, String title, String buttonText, DialogHelper.DialogCallback confirm, boolean cancelable, boolean showCancel) {
        view.showTipDialog(msg, title, buttonText, confirm, cancelable, showCancel);
    }

    @Override
    public void showAlertDialog(String msg, String title, DialogHelper.DialogCallback confirm, boolean cancelable) {
        view.showAlertDialog(msg, title, confirm, cancelable);
    }

    @Override
    public void showDialog(String msg, String title, DialogHelper.DialogCallback confirm, boolean cancelable) {
        view.showDialog(msg, title, confirm, cancelable);
    }

    @Override
    public void showDialog(String msg, DialogHelper.DialogCallback confirm, DialogHelper.DialogCallback cancel, boolean cancelable, String confirmText, String cancelText) {
        view.showDialog(msg, confirm, cancel, cancelable, confirmText, cancelText);
    }

    @Override
    public void showMsgDialog(String msg, String title, DialogHelper.DialogCallback confirm, boolean cancelable) {
        view.showMsgDialog(msg, title, confirm, cancelable);
    }

    @Override
    public void showToast(String msg) {
        view.showToast(msg);
    }

    @Override
    public void showMessage(String msg) {
        view.showMessage(msg);
    }
}
