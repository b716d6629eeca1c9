package com.lanlatro.epark.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.lanlatro.epark.parking.entity.ResRechargeSubMoney;

/**
 * WeChat settings and the pay-result channel: WXPayEntryActivity posts the result inside the app,
 * and the screen that registered a {@link PayCallback} is told success or failure.
 */
public class WxConfig {

    /**
     * WeChat app id. Empty until a pay answer brings one (PayPresenter sets it before paying).
     */
    public static String appId = "";

    /**
     * Sent and received only through LocalBroadcastManager, so it stays inside this process.
     */
    static final String ACTION_PAY_RESULT = "com.lanlatro.epark.wxapi.PAY_RESULT";
    private static final String EXTRA_ERR_CODE = "errCode";

    public interface PayCallback {
        void onSuccess();

        void onFailed();
    }

    private boolean debug;
    private BroadcastReceiver receiver;

    public WxConfig setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    /**
     * errCode 0 is success; anything else (cancelled, failed, not sent) is a failure.
     */
    public void register(Context context, final PayCallback callback) {
        // One receiver per WxConfig: registering again drops the earlier callback.
        unregister(context);
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A broadcast without the extra reads as -1, and so as a failure.
                int errCode = intent.getIntExtra(EXTRA_ERR_CODE, -1);
                if (debug) {
                    Log.d("WxConfig", "pay result errCode=" + errCode);
                }
                if (errCode == 0) {
                    callback.onSuccess();
                } else {
                    callback.onFailed();
                }
            }
        };
        // Results posted while nothing is registered are lost, so register before paying.
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(ACTION_PAY_RESULT));
    }

    /**
     * Does nothing when not registered, so it may be called more than once.
     */
    public void unregister(Context context) {
        if (receiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * Alipay takes the order string (payparams) through the Alipay SDK, which this build does not
     * include, so the payment is reported to the registered callback as not made.
     */
    public void payByAlipay(Context context, ResRechargeSubMoney order) {
        // Delivered later on the main thread like any pay result, so onFailed runs after this
        // method returns.
        postPayResult(context, -1);
    }

    static void postPayResult(Context context, int errCode) {
        LocalBroadcastManager.getInstance(context)
                .sendBroadcast(new Intent(ACTION_PAY_RESULT).putExtra(EXTRA_ERR_CODE, errCode));
    }
}
