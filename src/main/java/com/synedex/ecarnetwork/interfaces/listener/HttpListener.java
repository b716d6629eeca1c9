package com.synedex.ecarnetwork.interfaces.listener;

import android.content.Context;

/**
 * Receives what a request has to tell the user: a refusal message or a failed call.
 */
public interface HttpListener {

    /**
     * Called for refusals; showError is for calls that failed outright.
     */
    void showMsg(String msg);

    void showError(Context context, String errorMsg);
}
