// Stand-in for WXAPIFactory of the WeChat Open SDK (old libammsdk, com.tencent.mm.sdk), which no
// package registry serves. WeChat is a billing service: this stand-in acts as a phone without the
// WeChat app, so nothing is ever paid through it.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {

    private WXAPIFactory() {
    }

    /**
     * Returns an API that answers as if WeChat were not installed: it registers nothing, sends
     * nothing and receives nothing.
     */
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return false;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                return false;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                return false;
            }
        };
    }
}
