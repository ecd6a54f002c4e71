/*
 * Checks the relative labels from TimeUtil.timeTillNow: a few seconds read 刚刚, and longer spans
 * read as whole minutes, days and years.
 */
package com.base.tools;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TimeUtilTest {

    @Test
    public void timeAgoIsJustNowThenMinutesDaysAndYears() {
        Context context = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis();
        assertEquals("刚刚", TimeUtil.timeTillNow(now - 5000, context));
        // 150 seconds reads as 2 minutes, so a part minute is dropped.
        assertEquals("2分钟前", TimeUtil.timeTillNow(now - 150 * 1000L, context));
        // The extra 60 puts each age just past three whole days or one whole year.
        assertEquals("3天前", TimeUtil.timeTillNow(now - (3 * TimeUtil.FULL_DAY + 60) * 1000, context));
        assertEquals("1年前", TimeUtil.timeTillNow(now - (TimeUtil.FULL_YEAR + 60) * 1000, context));
    }
}
