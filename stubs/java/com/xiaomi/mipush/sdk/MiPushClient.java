// Stand-in for the Xiaomi push SDK (served by no registry; there is no push server here): it keeps
// the app id the app registered with and its alias on the device, in the SharedPreferences
// "mipush". The app declares no MiPush receiver, so no message comes this way.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    /**
     * appKey is dropped here; the real client registers with it.
     */
    public static void registerPush(Context context, String appId, String appKey) {
        context.getSharedPreferences("mipush", Context.MODE_PRIVATE).edit().putString("app_id", appId).apply();
    }

    public static void setAlias(Context context, String alias, String category) {
        context.getSharedPreferences("mipush", Context.MODE_PRIVATE).edit().putString("alias", alias).apply();
    }
}
