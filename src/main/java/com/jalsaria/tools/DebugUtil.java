/*
 * Reads and writes three boolean debug switches in a private SharedPreferences file; each switch
 * is false until set. isDebugMode and setDebugMode also update the static debugMode field, so that
 * field reflects the stored value only after one of them has run. log checks the UI switch on
 * every call and posts the message as an EventUpdateLog on EventBus's default bus.
 */
package com.jalsaria.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalsaria.kongbase.data.Events;

import de.greenrobot.event.EventBus;

/**
 * The debug switches of DebugActivity, kept in the preferences "debug_util". debugMode mirrors the
 * floating debug menu switch for code that has no context at hand.
 */
public class DebugUtil {
    private static final String PREFS = "debug_util";
    private static final String KEY_DEBUG = "debug_mode";
    private static final String KEY_DEBUG_UI = "debug_ui_mode";
    private static final String KEY_TRACK = "track_mode";

    public static boolean debugMode = false;

    public static boolean isDebugMode(Context context) {
        debugMode = get(context, KEY_DEBUG);
        return debugMode;
    }

    public static void setDebugMode(Context context, boolean on) {
        // The static copy is updated before the write, so code reading debugMode sees the change
        // at once.
        debugMode = on;
        set(context, KEY_DEBUG, on);
    }

    public static boolean isDebugUiMode(Context context) {
        return get(context, KEY_DEBUG_UI);
    }

    public static void setDebugUiMode(Context context, boolean on) {
        set(context, KEY_DEBUG_UI, on);
    }

    public static boolean isTrackMode(Context context) {
        return get(context, KEY_TRACK);
    }

    public static void setTrackMode(Context context, boolean on) {
        set(context, KEY_TRACK, on);
    }

    /**
     * With the UI log switch on, the message goes to the floating debug menu's log.
     */
    public static void log(Context context, String message) {
        if (isDebugUiMode(context)) {
            EventBus.getDefault().post(new Events.EventUpdateLog(message));
        }
    }

    private static boolean get(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    private static void set(Context context, String key, boolean on) {
        // apply writes to disk in the background but updates the in-memory preferences at once, so
        // a get right after sees the new value.
        prefs(context).edit().putBoolean(key, on).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
