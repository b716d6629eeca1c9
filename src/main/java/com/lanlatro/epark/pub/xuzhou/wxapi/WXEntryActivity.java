/*
 * Declares the WeChat callback entry for this flavour; behaviour is inherited unchanged.
 */
package com.lanlatro.epark.pub.xuzhou.wxapi;

import com.lanlatro.epark.wxapi.WXEntryBaseActivity;

public class WXEntryActivity extends WXEntryBaseActivity {
}
