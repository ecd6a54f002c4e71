/*
 * Compares now, in epoch seconds, against two optional bounds given as numeric strings.
 */
package com.jalsaria.kongkong.util;

import android.text.TextUtils;

/**
 * Description: 判断当前时间（秒）是否处于 fromStartTime 与 toEndTime 之间
 */
public class TimeWindowChecker {

    public static boolean isWithinWindow(String fromStartTime, String toEndTime) {
        long nowSeconds = System.currentTimeMillis() / 1000;

        // An empty or unparsable bound is left open at Long.MIN_VALUE or Long.MAX_VALUE. Both ends
        // are exclusive, so a time equal to a bound counts as outside.
        long fromStartTimeLong = Long.MIN_VALUE;
        if (!TextUtils.isEmpty(fromStartTime)) {
            try {
                fromStartTimeLong = Long.parseLong(fromStartTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        long toEndTimeLong = Long.MAX_VALUE;
        if (!TextUtils.isEmpty(toEndTime)) {
            try {
                toEndTimeLong = Long.parseLong(toEndTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return nowSeconds > fromStartTimeLong && nowSeconds < toEndTimeLong;
    }
}
