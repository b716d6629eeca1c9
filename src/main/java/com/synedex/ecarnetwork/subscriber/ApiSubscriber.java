package com.synedex.ecarnetwork.subscriber;

import android.content.Context;

import com.synedex.ecarnetwork.bean.ResBase;
import com.synedex.ecarnetwork.http.exception.CommonException;
import com.synedex.ecarnetwork.interfaces.listener.HttpListener;

import rx.Subscriber;

/**
 * Subscriber for requests answered with a ResBase envelope; override the hooks you need.
 * <ul>
 * <li>state 1: onUserSuccess, then onSuccess.</li>
 * <li>refusal: onFailed(reply), whose default passes a CommonException (code, msg, reply) down
 * onUserError, onError(CommonException), onCheckFailed and onCommonException; each default hands
 * it to the next, the last shows the message on the listener.</li>
 * <li>failed call: onError(Throwable) passes a CommonException down onRequestFailed, onServerError
 * and onUnifiedError; the last shows it with the listener's showError.</li>
 * </ul>
 */
public abstract class ApiSubscriber<T> extends Subscriber<T> {

    protected Context context;
    protected HttpListener listener;

    public ApiSubscriber(Context context, HttpListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onNext(T t) {
        // Anything that is not a ResBase (null included), or has a state other than 1, is treated
        // as a refusal.
        if (t instanceof ResBase && ((ResBase) t).state == 1) {
            onUserSuccess(t);
            onSuccess(t);
        } else {
            onFailed(t);
        }
    }

    @Override
    public void onError(Throwable e) {
        // The message may be null, e.g. for an exception created without one.
        onRequestFailed(new CommonException(e.getMessage()));
    }

    protected void onUserSuccess(T t) {
    }

    protected void onSuccess(T t) {
    }

    /**
     * The server refused the request.
     */
    protected void onFailed(T t) {
        // A non-ResBase reply gives an exception with neither a code nor a message.
        ResBase res = t instanceof ResBase ? (ResBase) t : null;
        onUserError(res != null ? new CommonException(res.code, res.msg, res) : new CommonException(null));
    }

    /**
     * Overriding a hook without calling super stops the message from reaching the listener.
     */
    protected void onUserError(CommonException e) {
        // Calls the onError(CommonException) overload, not Subscriber.onError(Throwable), so it
        // stays on the refusal path.
        onError(e);
    }

    protected void onError(CommonException e) {
        onCheckFailed(e);
    }

    protected void onCheckFailed(CommonException e) {
        onCommonException(e);
    }

    protected void onCommonException(CommonException e) {
        // Without a listener the message is dropped.
        if (listener != null) {
            listener.showMsg(e.getMsg());
        }
    }

    /**
     * The call itself failed (no connection, HTTP error, unreadable reply).
     */
    protected void onRequestFailed(CommonException e) {
        onServerError(e);
    }

    protected void onServerError(CommonException e) {
        onUnifiedError(e);
    }

    protected void onUnifiedError(CommonException e) {
        if (listener != null) {
            listener.showError(context, e.getMsg());
        }
    }
}
