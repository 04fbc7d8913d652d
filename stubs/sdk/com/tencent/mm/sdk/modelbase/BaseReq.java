// Stand-in for the WeChat SDK (not available here): a request whose public fields are handed to WeChat.
package com.tencent.mm.sdk.modelbase;

/**
 * Empty, unlike WeChat's BaseReq, which declares getType() and checkArgs().
 */
public abstract class BaseReq {
}
