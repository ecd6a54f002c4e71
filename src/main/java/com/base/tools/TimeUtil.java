/*
 * Turns timestamps and durations into display strings: a relative "ago" label built from string
 * resources, day/hour/minute breakdowns of a second count, and absolute dates through fixed
 * SimpleDateFormat patterns. Units matter: timeTillNow, getOrderDateFormat, getShortTimeDesc and
 * getTimeWithFormat take milliseconds, while formatTime, getDateFormat, getNormalDataFormat,
 * getSimpleDataFormat and getDaysToToday work in seconds. The FULL_* constants give each unit in
 * seconds with a 30-day month.
 */
package com.base.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;

import com.jalsaria.tools.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time Tools for getting time before current time as normal style
 * "1minute ago" "5days ago" "5hours ago" .....
 */
public class TimeUtil {
    /**
     * Twelve 30-day months, 31,104,000 seconds, not a calendar year.
     */
    public static final long FULL_YEAR = 60L * 60L * 24L * 30L * 12L;
    public static final long FULL_MONTH = 60L * 60L * 24L * 30L;
    public static final long FULL_DAY = 60L * 60L * 24L;
    public static final long FULL_HOUR = 60L * 60L;//one hour in seconds
    public static final long FULL_MINITE = 60L;// one minute in seconds

    @SuppressLint("SimpleDateFormat")
    private static final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年M月d日");
    @SuppressLint("SimpleDateFormat")
    private static final SimpleDateFormat shortDateFormat = new SimpleDateFormat("yyyy.MM.dd");
    @SuppressLint("SimpleDateFormat")
    private static final SimpleDateFormat normalDataFormat = new SimpleDateFormat("M月d日 HH:mm");
    @SuppressLint("SimpleDateFormat")
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("d天H小时mm分ss秒");
    @SuppressLint("SimpleDateFormat")
    private static final SimpleDateFormat orderDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


    /**
     * @param time the time stamp in milliseconds
     */
    public static String timeTillNow(long time,Context context) {
        long now = System.currentTimeMillis();
        // Integer division truncates to whole seconds; a time in the future gives a negative
        // interval, which falls into the first branch.
        final long timeInterval = (now - time) / 1000;
        Resources res = context.getResources();
        String agoLabel = res.getString(R.string.common_time_ago);
        // The chain picks the largest unit that fits and truncates: 90 seconds gives 90 / 60 = 1
        // plus the minute and ago labels, and 100,000 seconds gives 100000 / 86400 = 1 day. Ten
        // seconds or less reads as just now, and ten or more 360-day years give the
        // common_time_unknow label.
        return (timeInterval <= 10) ?
                res.getString(R.string.common_time_justnow) : (timeInterval > 10 && timeInterval < FULL_MINITE) ?
                timeInterval + res.getString(R.string.common_time_second) + agoLabel : (timeInterval >= FULL_MINITE && timeInterval < FULL_HOUR) ?
                timeInterval / FULL_MINITE + res.getString(R.string.common_time_minute) + agoLabel : (timeInterval >= FULL_HOUR && timeInterval < FULL_DAY) ?
                timeInterval / FULL_HOUR + res.getString(R.string.common_time_hour) + agoLabel : (timeInterval >= FULL_DAY && timeInterval < FULL_MONTH) ?
                timeInterval / FULL_DAY + res.getString(R.string.common_time_day) + agoLabel : (timeInterval >= FULL_MONTH && timeInterval < FULL_YEAR) ?
                timeInterval / FULL_MONTH + res.getString(R.string.common_time_month) + agoLabel : (timeInterval >= FULL_YEAR && timeInterval < FULL_YEAR * 10) ?
                timeInterval / FULL_YEAR + res.getString(R.string.common_time_one_year_ago) + agoLabel : res.getString(R.string.common_time_unknow);
    }


    public static String formatTime(long timeInSecond) {
        String result = "";
        // Days, hours and minutes come from successive remainders, with leftover seconds dropped
        // and no padding: 90061 seconds gives 1 day, the remainder 3661 gives 1 hour, and the
        // remainder 61 gives 1 minute.
        long day = timeInSecond / 60 / 60 / 24;
        long deltaSecond = timeInSecond % (60 * 60 * 24);
        long hour = deltaSecond / 60 / 60;
        deltaSecond = deltaSecond % (60 * 60);
        long minute = deltaSecond / 60;
        result = result + day + "天"+hour+"小时"+minute+"分钟";
        return result;
    }

    public static String getOrderDateFormat(long timeInMillSecond) {
        return orderDateFormat.format(new Date(timeInMillSecond));
    }

    public static String getShortTimeDesc(long timeInMillSecond) {
        return shortDateFormat.format(new Date(timeInMillSecond));
    }

    public static String getDateFormat(long timeInSecond) {
        // Same breakdown as formatTime but with seconds, and minutes and seconds padded to two
        // digits: 90061 gives day 1, hour 1, minutes 01, seconds 01.
        return String.format(Locale.CHINA, "%d天%d小时%02d分%02d秒", timeInSecond / FULL_DAY,
                timeInSecond % FULL_DAY / FULL_HOUR, timeInSecond % FULL_HOUR / FULL_MINITE, timeInSecond % FULL_MINITE);
    }

    /**
     * @param timeInSecond Calendar.getInstance().getTimeInMillis()或System.currentTimeMillis()方法获取的是以毫秒为单位的时间，转换时要乘以1000。
     */
    public static String getNormalDataFormat(long timeInSecond) {
        // Seconds are multiplied by 1000 because Date expects milliseconds; the shared formatter
        // uses the device's default time zone.
        return normalDataFormat.format(new Date(timeInSecond * 1000));
    }

    /**
     * @param timeInSecond Calendar.getInstance().getTimeInMillis()或System.currentTimeMillis()方法获取的是以毫秒为单位的时间，转换时要乘以1000。
     */
    public static String getSimpleDataFormat(long timeInSecond) {
        return simpleDateFormat.format(new Date(timeInSecond * 1000));
    }

    public static String getCurrentTimeWithFormat(String datePattern) {
        // A new formatter per call applies the caller's pattern; an invalid pattern throws
        // IllegalArgumentException.
        SimpleDateFormat df = new SimpleDateFormat(datePattern, Locale.CHINA);
        return df.format(new Date());
    }

    /**
     * 计算此时离当时时间的天数差。
     *
     * @param startTime 单位为秒
     */
    public static int getDaysToToday(String startTime) {
        long startTimeLong;
        try {
            // Null, non-numeric or decimal input is caught and reported as 0 days.
            startTimeLong = Long.valueOf(startTime);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 0;
        }
        long currentTime = System.currentTimeMillis() / 1000;
        long disTimes = currentTime - startTimeLong;
        // Adding 1 counts the start day itself: a start 30 hours ago gives 108000 / 86400 = 1, so
        // 2, and a start less than a day in the future still gives 1 because the division
        // truncates toward zero.
        long day = disTimes / 60 / 60 / 24 + 1;
        return (int) day;
    }

    public static String getTimeWithFormat(String datePattern, long timeInMillis) {
        SimpleDateFormat df = new SimpleDateFormat(datePattern, Locale.CHINA);
        // Unlike getCurrentTimeWithFormat, this formats a given time in milliseconds rather than
        // now.
        return df.format(new Date(timeInMillis));
    }


}
