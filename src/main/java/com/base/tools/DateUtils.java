/*
 * Date helpers: a day counter for a seconds-based timestamp string and a formatter for millisecond
 * timestamps, next to shared formatter instances with fixed patterns.
 */
package com.base.tools;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
	@SuppressLint("SimpleDateFormat") private static final SimpleDateFormat chineseDateFormat = new SimpleDateFormat("yyyy年M月d日");
	@SuppressLint("SimpleDateFormat") private static final SimpleDateFormat dotDateFormat = new SimpleDateFormat("yyyy.MM.dd");
	@SuppressLint("SimpleDateFormat") private static final SimpleDateFormat monthDayTimeFormat = new SimpleDateFormat("M月d日 HH:mm");
	@SuppressLint("SimpleDateFormat") private static final SimpleDateFormat dayHourFormat = new SimpleDateFormat("d天H小时mm分ss秒");
    @SuppressLint("SimpleDateFormat") private static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	public static int daysSince(String timestamp) {
		long time = 0;
		try {
			time = Long.valueOf(timestamp);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return 0;
		}
		
		// The timestamp is treated as seconds to match this clock. The +1 makes the current day
		// count as day 1; for example, 90000 seconds ago gives 90000/86400 = 1, plus 1 = 2.
		long currentTime = System.currentTimeMillis() / 1000;
		long seconds = currentTime - time;
		return (int)(seconds/60/60/24) + 1;
	}

	public static String formatDate(String format, long timestamp) {
		// The timestamp here is in milliseconds, Date's unit. A new formatter with Locale.CHINA is
		// built per call.
		SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
		return sdf.format(new Date(timestamp));
	}
}
