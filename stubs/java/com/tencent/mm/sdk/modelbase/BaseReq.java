// WeChat SDK stand-in (stubs/): a request the app sends to WeChat through IWXAPI.sendReq.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    /** Chosen by the app; WeChat's answer carries it back. */
    public String transaction;
}
