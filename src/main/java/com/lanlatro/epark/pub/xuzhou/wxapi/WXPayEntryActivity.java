/*
 * Declares the WeChat pay callback entry for this flavour; behaviour is inherited unchanged.
 */
package com.lanlatro.epark.pub.xuzhou.wxapi;

import com.lanlatro.epark.wxapi.WXPayEntryBaseActivity;

public class WXPayEntryActivity extends WXPayEntryBaseActivity {
}
