// WeChat SDK stand-in (stubs/): WeChat's answer to a request, handed to the app's entry activity.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    /**
     * WeChat's ERR_SENT_FAILED and ERR_UNSUPPORT codes are absent here.
     */
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = -1;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }

    public int errCode;
    public String errStr;
    /** The transaction of the request this answers. */
    public String transaction;
}
