/*
 * Handles the intent WeChat delivers after a payment. onCreate and onNewIntent pass it to the
 * WeChat API, which calls back onResp. For a pay response, the errCode is broadcast through
 * WxConfig before the activity finishes.
 */
package com.lanlatro.epark.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Target WeChat opens after a payment (the flavour's wxapi.WXPayEntryActivity). It passes the
 * result on to {@link WxConfig} and closes.
 */
public class WXPayEntryBaseActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, WxConfig.appId);
        // When handleIntent returns false the intent was not handled, so no callback will close
        // the activity.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the intent being handled when the running activity is
        // reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Other response types just close without posting a result.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            WxConfig.postPayResult(this, resp.errCode);
        }
        finish();
    }
}
