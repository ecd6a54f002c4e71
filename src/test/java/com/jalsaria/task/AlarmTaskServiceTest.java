/*
 * Runs AlarmTaskService's work directly with onHandleIntent and checks the tasks stored in
 * TaskDatabase. A due task shows its notification, gets its due time moved forward by the regular
 * push slot and leaves the next alarm set. A second run before any task is due shows nothing and
 * keeps the same number of rows.
 */
package com.jalsaria.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.jalsaria.kongbase.manager.PushConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlarmTaskServiceTest {
    @Test
    public void registeredTaskIsSavedRunByTheAlarmAndRescheduled() {
        AlarmTaskService service = Robolectric.buildService(AlarmTaskService.class).create().get();
        NotificationManager notifications = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        long start = System.currentTimeMillis();
        // A direct call, so the work runs on the test thread with no service looper involved.
        service.onHandleIntent(new Intent(service, AlarmTaskService.class));

        // the come-back reminder that the app's start registers is due at once, shows, and is
        // scheduled again one time slot later
        assertNotNull(shadowOf(notifications).getNotification(3001));
        List<TaskRecord> rows = new TaskDatabase(service).findAll();
        TaskRecord row = null;
        for (TaskRecord each : rows) {
            // Keeps the last row with the matching hash; the assertion below needs such a row to
            // exist.
            row = "please_come_back_send_push_task".equals(each.getHash()) ? each : row;
        }
        // A due time of at least start plus the slot shows that rescheduling counts from this run.
        assertTrue(row.getDueTime() >= start + PushConfig.getRegularPushTimeSlot());
        // the alarm wakes the service again six hours on at the latest
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) service.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        // For example, the upper bound is start plus 21600000 ms, plus 1000 ms of slack for the
        // time between start and the scheduling.
        assertTrue(alarm.getTriggerAtMs() > start && alarm.getTriggerAtMs() <= start + 6 * 3600 * 1000L + 1000);

        // woken again before it is due: nothing runs and the rows stay
        notifications.cancelAll();
        service.onHandleIntent(new Intent(service, AlarmTaskService.class));
        assertNull(shadowOf(notifications).getNotification(3001));
        assertEquals(rows.size(), new TaskDatabase(service).findAll().size());
    }
}
