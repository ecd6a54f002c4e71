/*
 * Answers two connectivity questions from the same lookup of the active network: whether it is
 * connected, and whether it is Wi-Fi, mobile or something else. A missing ConnectivityManager or
 * no active network counts the same as an unknown network.
 */
package com.jalsaria.kongkong.framework.data.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Reads the device's active network from ConnectivityManager.
 */
public class NewWorkHelper {

    public enum NetType {
        WIFI,
        MOBILE,
        OTHER
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        // An active network that is still connecting counts as unavailable.
        return info != null && info.isConnected();
    }

    public static NetType getNetType(Context context) {
        NetworkInfo info = activeNetwork(context);
        // The type is checked without isConnected, so an active Wi-Fi network that is not yet
        // connected still reports WIFI. No network at all gives OTHER.
        if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetType.WIFI;
        }
        if (info != null && info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return NetType.MOBILE;
        }
        return NetType.OTHER;
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null manager yields null, which both callers treat as no network.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
