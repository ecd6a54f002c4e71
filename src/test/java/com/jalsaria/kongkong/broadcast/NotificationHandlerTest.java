package com.jalsaria.kongkong.broadcast;

import static com.jalsaria.kongkong.push.JPushReceiverTest.deliver;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.jalsaria.kongkong.activity.MyLocationActivity;
import com.jalsaria.kongkong.activity.PushNotifyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationHandlerTest {
    @Test
    public void tappingTheNotificationOpensItsRoute() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PushNotifyActivity current = Robolectric.buildActivity(PushNotifyActivity.class).setup().get();
        deliver(app, "{\"action\":\"lkk://pick_location\",\"level\":\"notify\",\"show\":{\"title\":\"去看看\"}}");

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(nm).getNotification(3001).contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(current).getNextStartedActivity();
        assertEquals(MyLocationActivity.class.getName(), opened.getComponent().getClassName());
    }
}
