// Stand-in for BaseResp of the WeChat Open SDK (old libammsdk, com.tencent.mm.sdk), which no package
// registry serves.
package com.tencent.mm.sdk.modelbase;

/**
 * WeChat's answer to a request: errCode 0 is success, -1 an error, -2 cancelled by the user.
 */
public abstract class BaseResp {
    public int errCode;

    /**
     * The command type of the request answered, e.g. ConstantsAPI.COMMAND_PAY_BY_WX.
     */
    public abstract int getType();
}
