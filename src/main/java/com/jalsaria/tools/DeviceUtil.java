/*
 * Static helpers over Android services: a per-device id, whether external storage is mounted
 * read-write, and three runtime permission checks that share hasPermission.
 */
package com.jalsaria.tools;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Device identity, storage state and runtime permission checks.
 */
public class DeviceUtil {

    /**
     * The device's ANDROID_ID; where it has none, a random id made once and kept in the app's
     * preferences, so the value stays the same for this install.
     */
    public static String getDeviceId2(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null or empty ANDROID_ID falls through to the stored fallback id.
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        SharedPreferences prefs = context.getSharedPreferences("device", Context.MODE_PRIVATE);
        id = prefs.getString("udid", null);
        if (id == null) {
            // A random UUID string is 36 characters; removing its four dashes leaves 32 hex
            // characters. The value is saved, so later calls return it until the app's data is
            // cleared.
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("udid", id).apply();
        }
        return id;
    }

    public static boolean isExternalStorageMounted() {
        // Only MEDIA_MOUNTED counts; media mounted read-only, for example, gives false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean hasCameraPermission(Context context) {
        return hasPermission(context, Manifest.permission.CAMERA);
    }

    public static boolean hasReadStoragePermission(Context context) {
        return hasPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static boolean hasWriteStoragePermission(Context context) {
        return hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
