package com.lanlatro.epark.wxapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Hands a pay request to WeChat. The result comes back through WXPayEntryActivity.
 */
public class WxPayHelper {

    /**
     * Told the outcome of a payment.
     */
    public interface PayResultListener {
        void onPaySuccess();

        void onPayFailed();
    }

    private final Context context;
    private final IWXAPI api;

    public WxPayHelper(Context context) {
        // The application Context, so the helper keeps no activity alive.
        this.context = context.getApplicationContext();
        api = WXAPIFactory.createWXAPI(context, null);
    }

    /**
     * A request WeChat did not take (e.g. WeChat missing) is reported as a failed payment.
     */
    public void sendPayReq(PayReq req) {
        // The app id comes from each request, because the API was created without one.
        api.registerApp(req.appId);
        // false: WeChat did not take the request, so no result will arrive from it.
        if (!api.sendReq(req)) {
            WxConfig.postPayResult(context, -1);
        }
    }
}
