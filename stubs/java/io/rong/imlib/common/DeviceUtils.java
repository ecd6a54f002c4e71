// Stand-in for the IM SDK (not served by any registry): a device id kept in this app's preferences.
package io.rong.imlib.common;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class DeviceUtils {
    public static String getDeviceId(Context context, String appKey) {
        SharedPreferences pref = context.getSharedPreferences("rong_im", Context.MODE_PRIVATE);
        String id = pref.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            pref.edit().putString("device_id", id).apply();
        }
        return id;
    }
}
