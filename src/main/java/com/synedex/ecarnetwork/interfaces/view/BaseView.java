package com.synedex.ecarnetwork.interfaces.view;

import com.synedex.ecarnetwork.interfaces.listener.HttpListener;

/**
 * A screen that makes requests: shows their messages and a loading state while they run.
 */
public interface BaseView extends HttpListener {

    /**
     * ProgressTransformer calls this on subscribe, and dismissLoading on unsubscribe.
     */
    void showLoading();

    void dismissLoading();
}
