/*
 * Checks that a connectivity-change broadcast starts AlarmTaskService, and that running that
 * service's first wake posts the reminder notification under id 3001 with the expected title.
 */
package com.jalsaria.kongkong.broadcast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.jalsaria.task.AlarmTaskService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KeepAliveReceiverTest {
    @Test
    public void aNetworkChangeWakesTheTasksAndTheComeBackReminderShows() {
        Application app = RuntimeEnvironment.getApplication();
        // Draining the main looper first lets the app's start-up work finish, so the services it
        // starts can be cleared before the broadcast.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(app).clearStartedServices(); // those the app's start began
        app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        // The broadcast is delivered on the main looper, so the looper must be idled again before
        // the started service is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent wake = shadowOf(app).getNextStartedService();
        assertEquals(AlarmTaskService.class.getName(), wake.getComponent().getClassName());

        // the first wake schedules the app's registered tasks; the reminder is due at once
        Robolectric.buildIntentService(AlarmTaskService.class, wake).create().handleIntent();
        Notification reminder = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(3001);
        assertEquals("乐空空", shadowOf(reminder).getContentTitle().toString());
    }
}
