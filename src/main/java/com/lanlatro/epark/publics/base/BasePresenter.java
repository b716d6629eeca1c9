/*
 * Base for presenters that hold a screen's activity, view and API contract, plus a RequestManager
 * that either constructor creates. Screens call destroy when they go away, which clears that
 * manager and drops the activity and view references.
 */
package com.lanlatro.epark.publics.base;

import android.app.Activity;

import com.synedex.ecarnetwork.rx.manager.RequestManager;
import com.lanlatro.epark.publics.contract.ApiContract;
import com.lanlatro.epark.publics.contract.LoadingView;
import com.lanlatro.epark.publics.data.DataSource;

public abstract class BasePresenter<T extends LoadingView, E extends ApiContract> {
    /**
     * 持有网络请求的相关对象
     */
    protected RequestManager requestManager;

    public Activity activity;

    protected T view;

    protected E api;

    protected DataSource dataSource;


    public BasePresenter(Activity context, T view, E api) {
        requestManager = new RequestManager();
        this.activity = context;
        this.view = view;
        this.api = api;
    }

    /**
     * Leaves activity, view and api null; setView supplies the view later.
     */
    public BasePresenter() {
        requestManager = new RequestManager();
    }

    protected void setView(T view) {
        this.view = view;
    }

    /**
     * 取消订阅与清空引用
     */
    public void destroy() {
        requestManager.clear();
        activity = null;
        view = null;
    }

    protected E createApi() {
        return null;
    }

    /**
     * Created on the first call and reused by this presenter after that.
     */
    protected DataSource getDataSource() {
        if (dataSource == null) {
            dataSource = new DataSource();
        }
        return dataSource;
    }
}
