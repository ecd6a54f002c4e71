/*
 * Holds the user-agent string, which stays empty until init computes it from a Context.
 */
package com.jalsaria.kongbase.bxnetwork;

import android.content.Context;

public class BxClientConfig {
    public static String USER_AGENT = "";

    public static void init(Context context) {
        USER_AGENT = NetworkUtils.createUserAgent(context);
    }
}
