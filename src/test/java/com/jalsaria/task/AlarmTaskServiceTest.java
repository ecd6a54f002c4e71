package com.jalsaria.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlarmTaskServiceTest {
    static final long HOUR = 3600 * 1000L;
    static final List<String> runs = new ArrayList<>();

    @Test
    public void registeredTaskIsSavedRunByTheAlarmAndRescheduled() {
        runs.clear();
        TaskRegistry.register(new ReminderTask());
        AlarmTaskService service = Robolectric.buildService(AlarmTaskService.class).create().get();
        long start = System.currentTimeMillis();
        service.onHandleIntent(new Intent(service, AlarmTaskService.class));

        assertEquals(1, runs.size());
        assertEquals("come back", runs.get(0));
        // the app's start registers its own tasks beside this one
        List<TaskRecord> rows = new TaskDatabase(service).findAll();
        TaskRecord row = null;
        for (TaskRecord each : rows) {
            row = "reminder".equals(each.getHash()) ? each : row;
        }
        assertTrue(row.getDueTime() >= start + HOUR);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) service.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertNotNull(alarm);
        assertTrue(Math.abs(alarm.getTriggerAtMs() - row.getDueTime()) < 1000);

        // woken again before it is due: nothing runs and the row stays
        service.onHandleIntent(new Intent(service, AlarmTaskService.class));
        assertEquals(1, runs.size());
        assertEquals(rows.size(), new TaskDatabase(service).findAll().size());
    }
}

/** A reminder like PleaseComeBackPushTask: runs, then schedules its next run an hour later. */
class ReminderTask extends TimedTask {
    @Override
    public boolean doTask(Context context, String taskContent) {
        AlarmTaskServiceTest.runs.add(taskContent);
        return true;
    }

    @Override
    protected void onTaskDone(Context context, boolean result) {
        super.onTaskDone(context, result);
        new ReminderTask().schedule(context, AlarmTaskServiceTest.HOUR);
    }

    @Override
    protected String getIdentify() {
        return "reminder";
    }

    @Override
    protected String getTaskContent() {
        return "come back";
    }
}
