/*
 * Wrappers over android.util.Log that silently drop calls with an empty tag or message, and write
 * only while debugEnabled is true.
 */
package com.jalsaria.kongkong.util;

import android.text.TextUtils;
import android.util.Log;

public class LogUtils {
    private static boolean debugEnabled = false;

    public static void debug(String tag, String content) {
        if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(content)) {
            return;
        }

        if (debugEnabled) {
            Log.d(tag, content);
        }
    }

    public static void error(String tag, String errorContent) {
        if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(errorContent)) {
            return;
        }

        if (debugEnabled) {
            Log.e(tag, errorContent);
        }
    }
}
