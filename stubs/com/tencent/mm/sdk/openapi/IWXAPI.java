// Stand-in for IWXAPI of the WeChat Open SDK (old libammsdk, com.tencent.mm.sdk), which no package
// registry serves. Only the members the app and its WeChat pieces use.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * The app's link to the WeChat app.
 */
public interface IWXAPI {
    boolean registerApp(String appId);

    /**
     * Hands a request (e.g. a PayReq) to WeChat; false when it could not be sent.
     */
    boolean sendReq(BaseReq req);

    /**
     * Passes WeChat's answer carried by intent to handler; false when intent carries none.
     */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
