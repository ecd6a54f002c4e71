/*
 * Wraps the WeChat SDK: isWXInstalled creates a throwaway IWXAPI for APP_ID with signature
 * checking off and asks whether WeChat is installed, while regToWx keeps a checked instance in
 * api.
 */
package com.jalsaria.share.sharesdk;

import android.content.Context;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Class for WeChat share
 */
public class WeixinShareManager {
    private static final String APP_ID = "YOUR_WEIXIN_APP_ID";

    private IWXAPI api;

    private void regToWx(Context context) {
        api = WXAPIFactory.createWXAPI(context, APP_ID, true);
    }

    public static boolean isWXInstalled(Context ctx) {
        IWXAPI api = WXAPIFactory.createWXAPI(ctx, APP_ID, false);
        return api.isWXAppInstalled();
    }
}
