// Stand-in for ConstantsAPI of the WeChat Open SDK (old libammsdk, com.tencent.mm.sdk), which no
// package registry serves. Only the constants the app uses.
package com.tencent.mm.sdk.constants;

public interface ConstantsAPI {
    /** Type of a payment request and of its response. */
    int COMMAND_PAY_BY_WX = 5;
}
