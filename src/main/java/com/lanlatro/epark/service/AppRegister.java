/*
 * On any broadcast it receives, creates a WeChat API object without an app id, registers
 * WxConfig.appId with it, and shows that id in a debug toast.
 */
package com.lanlatro.epark.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanlatro.epark.util.ToastUtil;
import com.lanlatro.epark.wxapi.WxConfig;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		final IWXAPI mApi = WXAPIFactory.createWXAPI(context, null);
       mApi.registerApp(WxConfig.appId);
		ToastUtil.showDebug("WECHAT_APP_ID="+ WxConfig.appId);
	}
}
