/*
 * Fragment counterpart of BasisActivity: it implements LoadingView through a DialogHelper, keeps
 * its root view across view recreations, and runs subclass hooks once the view exists.
 * onCreateView inflates or reuses the root and binds views. onViewCreated sets activity and the
 * helper and then calls the hooks. onDestroy dismisses loading, destroys presenters, unbinds and
 * unregisters from RxBus. Page visits go to MobclickAgent with a "BasisFragment--" prefix.
 */
package com.lanlatro.epark.publics.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lanlatro.epark.publics.contract.LoadingView;
import com.lanlatro.epark.publics.helper.DialogHelper;
import com.lanlatro.epark.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import rxbus.ecaray.com.rxbuslib.rxbus.RxBus;

public abstract class BasisFragment<T extends BasePresenter> extends Fragment implements LoadingView {

    /**
     * Kept for the fragment's lifetime, so a later onCreateView reuses this view tree instead of
     * inflating a new one.
     */
    private View rootView;
    private Unbinder unbinder;

    protected T presenter;

    protected List<BasePresenter> presenters;

    protected Activity activity;

    protected DialogHelper helper;

    public abstract void initViews(View parent);

    abstract public int getLayoutId();

    abstract public void initData();

    abstract protected void initListeners();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflateView(inflater, container, savedInstanceState);
        // Bound again on each onCreateView, against the reused root.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // activity must be set before initHelper builds the DialogHelper from it.
        activity = getActivity();
        initHelper();
        // Unlike BasisActivity, data and listeners are set up before initViews, which receives the
        // created view.
        initData();
        initListeners();
        initViews(view);
        onViewReady();
    }

    public void onViewReady() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The prefix keeps fragment page names apart from the activity names that BasisActivity
        // reports.
        MobclickAgent.onPageStart("BasisFragment--" + this.getClass().getSimpleName()); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("BasisFragment--" + this.getClass().getSimpleName()); //统计页面
    }

    public View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On the first call a view from getCustomView wins; otherwise getLayoutId is inflated
        // without attaching it to container.
        if (rootView == null) {
            rootView = getCustomView();
            if (rootView == null) {
                rootView = inflater.inflate(getLayoutId(), container, false);
            }
        } else {
            // A reused root may still sit in its old parent, and a View can have only one parent,
            // so it is detached before it is returned to be added again.
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }
        return rootView;
    }

    public View getCustomView() {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Loading is dismissed first so no loading dialog outlives the fragment; the helper used
        // is the one built in onViewCreated.
        dismissLoading();
        if (presenter != null) {
            presenter.destroy();
            presenter = null;
        }
        // Added presenters are destroyed but left in the list.
        if (presenters != null) {
            for (BasePresenter p : presenters) {
                p.destroy();
            }
        }
        // Views are unbound in onDestroy, so bindings stay in place between onDestroyView and this
        // point.
        if (unbinder != null)
            unbinder.unbind();
        RxBus.getDefault().unregister(this);
        activity = null;
    }

    /**
     * Not called here; a subclass registers explicitly, and onDestroy undoes it.
     */
    public void registerRxBus() {
        RxBus.getDefault().register(this);
    }

    protected void addPresenter(BasePresenter presenter) {
        if (presenters == null) {
            presenters = new ArrayList<>();
        }
        presenters.add(presenter);
    }

    @Override
    public void sendRequest(Object s, DialogHelper.DialogCallback callback, DialogHelper.DialogCallback errorCallBack, boolean isList, String eventId, String eventLabel) {
        helper.sendRequest(s, callback, errorCallBack, isList, eventId, eventLabel);
    }

    /**
     * 基类接口异常处理
     */
    @Override
    public void showError(Context context, String errorMsg) {
        // context is only null-checked; the message is handled by the helper.
        if (context != null) {
            helper.handleError(errorMsg);
        } else {
            ToastUtil.show("httpresponse 上下文为空");
        }
    }

    private void initHelper() {
        helper = new DialogHelper(activity);
    }

    @Override
    public void showLoading() {
        helper.showLoading();
    }

    @Override
    public void dismissLoading() {
        helper.dismissLoading();
    }

    /**
     * The string this fragment calls url fills the slot that BasisActivity calls method; both hand
     * it to the same helper overload.
     */
    @Override
    public void sendRequest(Object s, String url, DialogHelper.DialogCallback callback, DialogHelper.DialogCallback errorCallBack, boolean isList, String eventId, String eventLabel) {
        helper.sendRequest(s, url, callback, errorCallBack, isList, eventId, eventLabel);
    }

    @Override
    public void sendRequest(Object s, String requestMethod, DialogHelper.DialogCallback callback, boolean isList) {
        helper.sendRequest(s, requestMethod, callback, isList);
    }

    Toast toast;

    @Override
    public void showMsg(String msg) {
        // Messages are dropped silently unless activity is set, that is, after onViewCreated and
        // before onDestroy.
        if(activity != null){
            if (TextUtils.isEmpty(msg))
                msg = "接口异常，msg为空";
            // One Toast per fragment, made from getActivity() on first use and reused, so new text
            // replaces old.
            if (toast == null)
                toast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
            toast.setText(msg);
            toast.show();
        }
    }

    @Override
    public void sendRequest(Object s, String url, String requestMethod, DialogHelper.DialogCallback callback, boolean isTrinity, boolean isList) {
        helper.sendRequest(s, url, requestMethod, callback, isTrinity, isList);
    }

    @Override
    public void showConfirmDialog(String msg, DialogHelper.DialogCallback confirm, DialogHelper.DialogCallback cancel,
                                  boolean cancelable, String confirmText, String cancelText) {
        // The dialog overloads mirror BasisActivity's, each calling helper.showDialog with either
        // an empty title or the given one.
        helper.showDialog(msg, "", confirm, cancel, cancelable, confirmText, cancelText);
    }

    @Override
    public void showConfirmDialog(String msg, String title, DialogHelper.DialogCallback confirm, boolean cancelable) {
        helper.showDialog(msg, title, confirm, null, cancelable, null, null);
    }

    @Override
    public void showConfirmDialog(String msg, String title, DialogHelper.DialogCallback confirm, DialogHelper.DialogCallback cancel,
                                  boolean cancelable, String confirmText, String cancelText) {
        helper.showDialog(msg, title, confirm, cancel, cancelable, confirmText, cancelText);
    }

    @Override
    public void showTitleDialog(String msg, String title, DialogHelper.DialogCallback confirm, boolean cancelable) {
        helper.showDialog(msg, title, confirm, null, cancelable, null, null);
    }

    @Override
    public void showTipDialog(String msg, String title, String buttonText, DialogHelper.DialogCallback confirm,
                              boolean cancelable, boolean showCancel) {
        // showCancel true sends an empty cancel text and false sends null.
        helper.showDialog(msg, title, confirm, null, cancelable, buttonText, showCancel ? "" : null);
    }

    @Override
    public void showAlertDialog(String msg, String title, DialogHelper.DialogCallback confirm, boolean cancelable) {
        helper.showDialog(msg, title, confirm, null, cancelable, null, null);
    }

    @Override
    public void showDialog(String msg, String title, DialogHelper.DialogCallback confirm, boolean cancelable) {
        helper.showDialog(msg, title, confirm, null, cancelable, null, null);
    }

    @Override
    public void showDialog(String msg, DialogHelper.DialogCallback confirm, DialogHelper.DialogCallback cancel,
                           boolean cancelable, String confirmText, String cancelText) {
        helper.showDialog(msg, "", confirm, cancel, cancelable, confirmText, cancelText);
    }

    @Override
    public void showMsgDialog(String msg, String title, DialogHelper.DialogCallback confirm, boolean cancelable) {
        helper.showDialog(msg, title, confirm, null, cancelable, null, null);
    }

    @Override
    public void showToast(String msg) {
        // showToast and showMessage simply call showMsg.
        showMsg(msg);
    }

    @Override
    public void showMessage(String msg) {
        showMsg(msg);
    }
}
