/*
 * Formats how long ago a millisecond timestamp was as a localized relative phrase. It picks one
 * unit from seconds up to years, then joins the truncated count, that unit's string and the shared
 * "ago" string from resources.
 */
package zentara.jalsaria.com.clipboard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;

import java.text.SimpleDateFormat;

import zentara.jalsaria.com.imkit.R;

/**
 * 时间工具类
 */
public class TimeUtil {

    @SuppressLint("SimpleDateFormat")
    private static final SimpleDateFormat CHINESE_DATE_FORMAT = new SimpleDateFormat("yyyy年M月d日");
    @SuppressLint("SimpleDateFormat")
    private static final SimpleDateFormat DOT_DATE_FORMAT = new SimpleDateFormat("yyyy.MM.dd");
    @SuppressLint("SimpleDateFormat")
    private static final SimpleDateFormat MONTH_DAY_TIME_FORMAT = new SimpleDateFormat("M月d日 HH:mm");
    @SuppressLint("SimpleDateFormat")
    private static final SimpleDateFormat DAY_HOUR_MIN_SEC_FORMAT = new SimpleDateFormat("d天H小时mm分ss秒");
    @SuppressLint("SimpleDateFormat")
    private static final SimpleDateFormat ISO_DATE_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * 差时转换
     *
     * @param start 开始时间
     * @param cx    context
     */
    public static String getTimeAgo(long start, Context cx) {
        long time = System.currentTimeMillis();
        // Elapsed whole seconds: integer division drops the milliseconds. A start time in the
        // future makes this negative, which falls into the first branch.
        long m = (time - start) / 1000;

        Resources r = cx.getResources();
        String s = r.getString(R.string.common_time_ago);
        if (m <= 10) { // 10秒内
            return r.getString(R.string.common_time_justnow);
        } else if (m > 10 && m < 60) { // 10－60s
            return "" + m + r.getString(R.string.common_time_second) + s;
        } else if (m >= 60 && m < 60 * 60) { // 1－60分钟
            // Each branch divides down to its unit and truncates, e.g. 90 s elapsed gives 90/60 =
            // 1 minute, and 7,200 s gives 2 hours.
            return "" + m / 60 + r.getString(R.string.common_time_minute) + s;
        } else if (m >= 60 * 60 && m < 60 * 60 * 24L) { // 1－24小时
            return "" + m / 60 / 60 + r.getString(R.string.common_time_hour) + s;
        } else if (m >= 60 * 60 * 24L && m < 60 * 60 * 24L * 30L) { // 1－一月天
            return "" + m / 24 / 60 / 60 + r.getString(R.string.common_time_day) + s;
        } else if (m >= 60 * 60 * 24L * 30L && m < 60 * 60 * 24L * 30L * 12L) {// 1月到一年
            // Months count as 30 days and years as 12 such months, 360 days. For example, 45 days
            // elapsed is 3,888,000 s, which lands here and yields 3,888,000/2,592,000 = 1 month.
            return "" + m / 30 / 24 / 60 / 60 + r.getString(R.string.common_time_month) + s;
        } else if (m >= 60 * 60 * 24L * 30L * 12L && m < 60 * 60 * 24L * 30L * 12L * 10L) {// 1年到10年
            return "" + m / 12 / 30 / 24 / 60 / 60 + r.getString(R.string.common_time_one_year_ago) + s;
        } else {
            // Ten 360-day years or more fall through to the unknown-time string.
            return r.getString(R.string.common_time_unknow);
        }
    }
}
