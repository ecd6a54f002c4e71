/*
 * Stand-in for the umeng analytics SDK (no registry serves it): a plain stand-in that lets the
 * app's page resume and pause reports run; it sends nothing anywhere.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
