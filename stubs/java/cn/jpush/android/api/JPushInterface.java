// Stand-in for the JPush SDK's public API (the client is served by no registry; there is no push
// server here). It keeps the SDK's state on the device, in the SharedPreferences "jpush": the
// registration id that init() gives this install, the alias and whether push is stopped.
// init() tells the app's receivers of the registration as the SDK does, with the broadcast
// ACTION_REGISTRATION_ID (EXTRA_REGISTRATION_ID). The SDK hands a custom message to the app's
// package as the broadcast ACTION_MESSAGE_RECEIVED with its text in EXTRA_MESSAGE; with no push
// server here, that broadcast comes from whoever plays the SDK (the tests).
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";

    private static boolean debugMode;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("jpush", Context.MODE_PRIVATE);
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /** Registers this install (once) and broadcasts its registration id to the app. */
    public static void init(Context context) {
        String id = prefs(context).getString("registration_id", null);
        if (id == null) {
            // The real SDK gets the registration id from its server. Here a random UUID without
            // dashes is stored in the prefs and reused on later calls.
            id = UUID.randomUUID().toString().replace("-", "");
            prefs(context).edit().putString("registration_id", id).apply();
        }
        context.sendBroadcast(new Intent(ACTION_REGISTRATION_ID).setPackage(context.getPackageName())
                .putExtra(EXTRA_REGISTRATION_ID, id));
    }

    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        prefs(context).edit().putString("alias", alias).apply();
        if (callback != null) {
            // Calls back at once with code 0, whereas the real SDK answers only after its server
            // replies.
            callback.gotResult(0, alias, null);
        }
    }

    public static boolean isPushStopped(Context context) {
        return prefs(context).getBoolean("stopped", false);
    }

    public static void resumePush(Context context) {
        prefs(context).edit().putBoolean("stopped", false).apply();
    }
}
