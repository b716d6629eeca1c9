/*
 * ApiSubscriber base that passes on the context and listener and overrides the server-error and
 * unified-error hooks with empty bodies, so neither kind of error does anything here.
 */
package com.lanlatro.epark.publics.base;

import android.content.Context;

import com.synedex.ecarnetwork.http.exception.CommonException;
import com.synedex.ecarnetwork.subscriber.ApiSubscriber;

public abstract class BaseSubscriber<T> extends ApiSubscriber<T> {
    public BaseSubscriber(Context context, com.synedex.ecarnetwork.interfaces.listener.HttpListener listener) {
        super(context, listener);
    }

    @Override
    protected void onServerError(CommonException exception) {
    }

    @Override
    protected void onUnifiedError(CommonException exception) {
    }


}
