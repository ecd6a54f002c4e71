// WeChat SDK stand-in (stubs/): the app's handle on WeChat (made by WXAPIFactory).
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    /** Whether the WeChat app (package com.tencent.mm) is installed on this device. */
    boolean isWXAppInstalled();

    boolean registerApp(String appId);

    /** The API level of the installed WeChat; 0 when it is not installed. */
    int getWXAppSupportAPI();

    /** Sends a request to WeChat; false when WeChat is not installed. */
    boolean sendReq(BaseReq req);

    /** Hands WeChat's answer in the entry activity's intent to the handler; false if it holds none. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
