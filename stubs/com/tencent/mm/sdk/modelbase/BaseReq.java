// Stand-in for BaseReq of the WeChat Open SDK (old libammsdk, com.tencent.mm.sdk), which no package
// registry serves.
package com.tencent.mm.sdk.modelbase;

/**
 * A request sent to WeChat.
 */
public abstract class BaseReq {
    /**
     * The command type, e.g. ConstantsAPI.COMMAND_PAY_BY_WX.
     */
    public abstract int getType();
}
