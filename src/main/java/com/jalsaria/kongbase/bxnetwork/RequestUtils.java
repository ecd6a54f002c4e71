/*
 * Supplies two helpers for request setup. One builds the User-Agent string that ClientConfig
 * stores and SignInterceptor sends. The other joins byte arrays so that SignInterceptor can hash a
 * header string together with the request body.
 */
package com.jalsaria.kongbase.bxnetwork;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.jalsaria.kongkong.util2.DisplayUtil;

import java.util.List;

public class RequestUtils {

    /**
     * Scans all installed packages once for three fixed package names, then appends a marker for
     * each one found. With none found, the result ends after the screen size, e.g.
     * com.app/1.2;maker;brand;model;12;1080x2340;. If the app's own package info is missing, the
     * exception is printed and an empty string is returned, because ua is assigned only after the
     * whole expression is built.
     */
    static String getUserAgent(Context context) {
        boolean has360 = false;
        boolean hasQQ = false;
        boolean hasBaidu = false;
        List<PackageInfo> apps = context.getPackageManager().getInstalledPackages(0);
        for (PackageInfo pi : apps) {
            if ("com.qihoo360.mobilesafe".equals(pi.packageName)) {
                has360 = true;
            } else if ("com.tencent.qqpimsecure".equals(pi.packageName)) {
                hasQQ = true;
            } else if ("com.baidu.appsearch".equals(pi.packageName)) {
                hasBaidu = true;
            }
        }
        // package/version;manufacturer;brand;model;os release;screen size;installed markers
        String ua = "";
        try {
            ua += context.getPackageName() + "/" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName
                    + ";" + Build.MANUFACTURER + ";" + Build.BRAND + ";" + Build.MODEL + ";" + Build.VERSION.RELEASE
                    + ";" + DisplayUtil.getScreenWidth(context)+"x"+DisplayUtil.getScreenHeight(context) + ";" + (has360 ? "360;" : "") + (hasQQ ? "qq;" : "") + (hasBaidu ? "baidu;" : "");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return ua;
    }

    /**
     * Returns null when given no arrays. Otherwise it sums the lengths, allocates once and copies
     * each array in order, e.g. {1,2} and {3} give {1,2,3}. An empty array adds nothing, and a
     * null element throws.
     */
    public static byte[] concat(byte[]...arrays)
    {
        // Determine the length of the result array
        if(arrays.length == 0) return null;
        int totalLength = 0;
        for (byte[] array : arrays) {
            totalLength += array.length;
        }

        // create the result array
        byte[] result = new byte[totalLength];

        // copy the source arrays into the result array
        int currentIndex = 0;
        for (byte[] array : arrays) {
            System.arraycopy(array, 0, result, currentIndex, array.length);
            currentIndex += array.length;
        }

        return result;
    }
}
