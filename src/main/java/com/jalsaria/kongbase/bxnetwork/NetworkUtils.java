/*
 * Static helpers for network code: building the user-agent string stored by BxClientConfig,
 * joining byte arrays, and substituting defaults for empty strings.
 */
package com.jalsaria.kongbase.bxnetwork;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.jalsaria.tools.DeviceUtil;
import com.jalsaria.kongkong.util2.DisplayUtil;

import java.util.List;

public class NetworkUtils {
    /**
     * Builds the string from this app's package name and version, the device maker, brand and
     * model, the OS release, screen size, and up to three optional tokens. An example result is
     * "pkg/1.0;Maker;Brand;Model;9;1080x1920;" followed by any tokens. If the app's own package
     * lookup throws NameNotFoundException, the empty string is returned.
     */
    static String createUserAgent(Context context) {
        String userAgent = "";

        boolean installed_360 = false, installed_qq = false, installed_baidu = false;

        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);

        // Each package can match at most one name, hence the else-if chain. The flags only decide
        // which fixed tokens are appended later.
        for (PackageInfo packageInfo: packageInfos) {
            if ("com.qihoo360.mobilesafe".equals(packageInfo.packageName)) {
                installed_360 = true;
            } else if ("com.tencent.qqpimsecure".equals(packageInfo.packageName)) {
                installed_qq = true;
            } else if ("com.baidu.appsearch".equals(packageInfo.packageName)) {
                installed_baidu = true;
            }
        }

        try {
            PackageInfo info = packageManager.getPackageInfo(context.getPackageName(), 0);
            userAgent += context.getPackageName() + "/" + info.versionName + ";" + Build.MANUFACTURER
                    + ";" + Build.BRAND + ";" + Build.MODEL + ";" + Build.VERSION.RELEASE + ";"
                    + DisplayUtil.getScreenWidth(context)
                    + "x"
                    + DisplayUtil.getScreenHeight(context)
                    + ";"
                    + (installed_360 ? "360;" : "")
                    + (installed_qq ? "qq;" : "")
                    + (installed_baidu ? "baidu;" : "");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return userAgent;
    }

    /**
     * Returns null when called with no arrays. For example, [1,2] and [3] give a total length of
     * 3; the first array is copied at position 0 and the second at position 2. A null element
     * throws on .length, and a total above Integer.MAX_VALUE wraps negative so the allocation
     * throws.
     */
    public static byte[] concatAll(byte[]... arrays) {
        if (arrays.length == 0) return null;
        int length = 0;
        for (byte[] array : arrays) {
            length += array.length;
        }

        byte[] result = new byte[length];
        int pos = 0;
        for (byte[] array : arrays) {
            System.arraycopy(array, 0, result, pos, array.length);
            pos += array.length;
        }
        return result;
    }

    /**
     * Returns def for both null and "", and otherwise returns the input unchanged.
     */
    public static String safeString(@Nullable String string, @NonNull String def) {
        return TextUtils.isEmpty(string) ? def : string;
    }

    /**
     * Turns null into "" so that callers can concatenate or compare the result without a null
     * check.
     */
    public static String safeString(String string) {
        return safeString(string, "");
    }
}
