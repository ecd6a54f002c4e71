/*
 * Writes debug messages to logcat under the tag Bxlog when the app is built debuggable. It also
 * posts them as EventUpdateLog events when DebugUtil.debugMode is on; the two switches are
 * independent.
 */
package com.jalsaria.kongbase.f;

import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.jalsaria.kongbase.data.Events;
import com.jalsaria.tools.DebugUtil;

import de.greenrobot.event.EventBus;

public class Logger {

    public static void logInfo(String msg) {
        if (isDebuggable()) {
            Log.i("Bxlog", msg);
        }

        if (DebugUtil.debugMode) {
            EventBus.getDefault().post(new Events.EventUpdateLog(msg));
        }
    }

    public static boolean isDebuggable() {
        // Needs AppContextHolder to hold a context already, since the flags are read from it.
        ApplicationInfo appInfo = AppContextHolder.getInstance().getContext().getApplicationInfo();
        return 0 != (appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE);
    }

    public static void logError(String tag, String msg) {
        if (isDebuggable()) {
            Log.e("Bxlog", tag + "\t" + msg);
        }
        if (DebugUtil.debugMode) {

            EventBus.getDefault().post(new Events.EventUpdateLog(msg));
        }
    }
}
