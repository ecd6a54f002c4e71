/*
 * Holds process-wide values that SignInterceptor reads when signing: the User-Agent header and the
 * environment name.
 */
package com.jalsaria.kongbase.bxnetwork;

import android.content.Context;

public class ClientConfig {
    public static String userAgent = "";
    public static String environment = "staging";

    public static void initUserAgent(Context context){
        userAgent = RequestUtils.getUserAgent(context);
    }
}
