/*
 * Base activity for screens that use the loading, dialog, toast and request calls of LoadingView,
 * all delegated to one DialogHelper built in onCreate. onCreate runs a fixed sequence of hooks
 * that subclasses fill in. onDestroy releases the helper, destroys the main presenter and every
 * added presenter, unbinds views and unregisters from RxBus. Page start and end go to
 * MobclickAgent in onResume and onPause under the class's simple name. Screen width and height are
 * cached in static fields shared by every screen.
 */
package com.lanlatro.epark.publics.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.synedex.mylibrary.StatusBarUtil;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.publics.contract.LoadingView;
import com.lanlatro.epark.publics.helper.DialogHelper;
import com.lanlatro.epark.trinity.ui.ImmersiveUtils;
import com.lanlatro.epark.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import rxbus.ecaray.com.rxbuslib.rxbus.RxBus;

public abstract class BasisActivity<T extends BasePresenter> extends AppCompatActivity implements LoadingView {

    static {
        // Runs once at class load, before any subclass instance exists, so vector drawables can be
        // loaded from resources on every screen.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * 状态栏沉浸 setStatusBarColor() ,setStatusBarTransparent()外的其它页面如果要设置非白色背景，需要覆盖
     */
    protected void setStatusBarColor() {
       // Neither status bar method runs from onCreate; a subclass calls the one it needs.
       StatusBarUtil.setColor(this, getResources().getColor(R.color.theme_01), 0);
    };

    protected void setStatusBarTransparent() {
        StatusBarUtil.setColor(this, Color.WHITE, 50);
    }


    /**
     * Static, so the first screen to run initScreenSize fills them for every later screen.
     */
    public static int screenWidth, screenHeight;
    public static String locatedCity = "";
    public static String[] tempStrings = new String[2];

    private Unbinder unbinder;

    protected T presenter;

    /**
     * Extra presenters added through addPresenter; each one is destroyed in onDestroy along with
     * presenter.
     */
    protected List<BasePresenter> presenters;

    protected Activity activity;

    protected DialogHelper helper;


    @CallSuper
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if ("qiandongnan".equals("xuzhou")) {
            //禁止截屏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        super.onCreate(savedInstanceState);
        ImmersiveUtils.addTranslucentStatusFlag(this);
        initScreenSize();
        // The content view must be set before ButterKnife.bind, which looks up the bound views in
        // it.
        initContentView();
        unbinder = ButterKnife.bind(this);
        // activity has to be set before initHelper, since the DialogHelper is built from it; every
        // LoadingView call below uses that helper, so none of them may run before this point.
        activity = this;
        initHelper();
        // Subclass hooks run in this order: views, then listeners, then data, then afterInit.
        initViews();
        initListeners();
        initData();
        afterInit();
    }

    public void initScreenSize() {
        // Measured only while either value is 0; once both are set they keep the first screen's
        // size.
        if (screenWidth == 0 || screenHeight == 0) {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;
        }
    }

    public void afterInit() {

    }

    /**
     * Not called by this class, so a subclass that wants events must register itself; onDestroy
     * unregisters in every case.
     */
    public void registerRxBus() {
        RxBus.getDefault().register(this);
    }

    /**
     * 加入到presenter列表里，销毁时统一处理
     */
    protected void addPresenter(BasePresenter presenter) {
        if (presenters == null) {
            presenters = new ArrayList<>();
        }
        presenters.add(presenter);
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName()); //用于手机页面启始节点
        MobclickAgent.onResume(this); //用于手机应用启始节点
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName()); //用于手机页面结束节点
        MobclickAgent.onPause(this); //用于手机应用结束节点
    }

    /**
     * 初始化View
     */
    public abstract void initViews();

    /**
     * 在inject view 之前添加初始化逻辑
     */
    public void initContentView() {
         // A non-null getCustomContentView wins; otherwise the layout from getLayoutId is used.
         View customContentView = getCustomContentView();
         if(customContentView != null){
             super.setContentView(customContentView);
         }else{
             super.setContentView(getLayoutId());
         }
    }

    /**
     * 获取布局Id
     */
    abstract public int getLayoutId();

    /**
     * 自定义view
     */
    public View getCustomContentView(){
        return null;
    }

    /**
     * 初始化数据
     */
    abstract public void initData();

    /**
     * 设置事件监听器
     */
    abstract protected void initListeners();

    /**
     * Activity销毁时清空presenter操作与资源
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        helper.release();
        // The main presenter is destroyed and nulled; entries in presenters are destroyed but stay
        // in the list.
        if (presenter != null) {
            presenter.destroy();
            presenter = null;
        }
        if (presenters != null) {
            for (BasePresenter p : presenters) {
                p.destroy();
            }
        }
        if (unbinder != null)
            unbinder.unbind();
        unregisterRxBus();
        activity = null;
    }

    public void unregisterRxBus() {
        RxBus.getDefault().unregister(this);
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

    @Override
    public void sendRequest(Object s, DialogHelper.DialogCallback callback, DialogHelper.DialogCallback errorCallBack, boolean isList, String eventId, String eventLabel) {
        // The four sendRequest overloads forward their arguments unchanged to the helper.
        helper.sendRequest(s, callback, errorCallBack, isList, eventId, eventLabel);
    }


    @Override
    public void sendRequest(Object s, String method, DialogHelper.DialogCallback callback, DialogHelper.DialogCallback errorCallBack,
                            boolean isList, String eventId, String eventLabel) {
        helper.sendRequest(s,method, callback, errorCallBack,
                isList, eventId, eventLabel);
    }

    @Override
    public void sendRequest(Object s, String requestMethod, DialogHelper.DialogCallback callback, boolean isList) {
        helper.sendRequest(s, requestMethod, callback, isList);
    }

    @Override
    public void sendRequest(Object s, String url, String requestMethod, DialogHelper.DialogCallback callback, boolean isTrinity, boolean isList) {
        helper.sendRequest(s, url, requestMethod, callback, isTrinity, isList);
    }

    /**
     * One Toast per activity, created on the first showMsg and reused, so each message replaces
     * the previous text.
     */
    Toast toast;

    @Override
    public void showMsg(String msg) {
        // Null or empty messages are replaced by a fixed placeholder, so the toast is never blank.
        if (TextUtils.isEmpty(msg))
            msg = "接口异常，msg为空";
        if (toast == null)
            toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        toast.setText(msg);
        toast.show();
    }

    @Override
    public void showError(Context context, String errorMsg) {
        // context is used only for the null check; the message goes to the helper, which was built
        // from this activity.
        if (context != null) {
            helper.handleError(errorMsg);
        } else {
            ToastUtil.show("httpresponse 上下文为空");
        }
    }

    @Override
    public void showConfirmDialog(String msg, DialogHelper.DialogCallback confirm, DialogHelper.DialogCallback cancel,
                                  boolean cancelable, String confirmText, String cancelText) {
        // A confirm dialog without a title passes an empty title string.
        helper.showDialog(msg, "", confirm, cancel, cancelable, confirmText, cancelText);
    }

    @Override
    public void showConfirmDialog(String msg, String title, DialogHelper.DialogCallback confirm, boolean cancelable) {
        // This call and the other four-argument dialog calls pass a null cancel callback and null
        // button texts.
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
        // showCancel true passes an empty cancel text and false passes null, which is how this
        // call turns the cancel button on or off.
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
        // showToast and showMessage are plain aliases of showMsg.
        showMsg(msg);
    }

    @Override
    public void showMessage(String msg) {
        showMsg(msg);
    }


}
