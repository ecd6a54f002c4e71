/*
 * Whole days left until a millisecond timestamp, rounded down, or -1 once it has passed.
 */
package com.jalsaria.kongkong.util;

/**
 * Description: 时间相关的工具方法
 */
public class TimeUtils {
    /** 距离指定的时间[long]还有多少整天，已过期返回 -1 */
    public static long daysUntil(long timestamp) {
        long timeNow = System.currentTimeMillis();
        return timestamp - timeNow < 0 ? -1 : (timestamp - timeNow) / 1000 / (60 * 60 * 24);
    }
}
