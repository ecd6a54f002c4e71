/*
 * Drives the push receiver with broadcasts shaped like the JPush SDK's custom-message intent, then
 * reads the results back from the shadow notification manager. deliver sends the broadcast to the
 * app's own package and idles the main looper, so the receiver has already run when it returns.
 * title returns the title of a posted notification, or null when none was posted. The tests check
 * which notification ids update and homepage pushes produce, that a message which is not JSON does
 * not block later pushes, and that SDK registration sends a device record to the stub server.
 */
package com.jalsaria.kongkong.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.jalsaria.stubserver.TestServer;
import com.jalsaria.tools.DeviceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import cn.jpush.android.api.JPushInterface;

@RunWith(RobolectricTestRunner.class)
public class JPushReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Hands a custom message to the app as the JPush SDK does. */
    public static void deliver(Context context, String json) {
        context.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .setPackage(context.getPackageName()).putExtra(JPushInterface.EXTRA_MESSAGE, json));
        // Broadcasts are dispatched on the main looper, so without this idle the caller's
        // assertions would run before the receiver.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String title(Context context, int id) {
        ShadowNotificationManager nm = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
        Notification notification = nm.getNotification(id);
        // Returning null for an absent id lets tests assert that nothing was shown.
        return notification == null ? null : notification.extras.getString(Notification.EXTRA_TITLE);
    }

    private void update(String serverVersion) {
        deliver(app, "{\"action\":\"bxupdate\",\"show\":{\"title\":\"新版本\"},"
                + "\"data\":{\"apkUrl\":\"http://example.test/app.apk\",\"serverVersion\":\"" + serverVersion + "\"}}");
    }

    @Test
    public void customMessageReachesItsHandlerAndShowsItsNotification() {
        update("1.0"); // the installed version: no update
        assertNull(title(app, 4001));
        // Only the higher server version posts under id 4001, and the update push never posts
        // under the homepage id 3001.
        update("1.10");
        assertEquals("新版本", title(app, 4001));
        assertNull(title(app, 3001));

        deliver(app, "{\"action\":\"homepage\",\"show\":{\"title\":\"今日推荐\"}}");
        assertEquals("今日推荐", title(app, 3001));
    }

    @Test
    public void plainTextMessageIsDroppedAndLaterPushesStillShow() {
        // The plain string is not JSON; the push after it still shows, so a parse failure leaves
        // the receiver able to handle later messages.
        deliver(app, "hello");
        deliver(app, "{\"action\":\"homepage\",\"show\":{\"title\":\"今日推荐\"}}");
        assertEquals("今日推荐", title(app, 3001));
    }

    @Test
    public void registrationSendsThePushTokenToTheServer() throws Exception {
        TestServer server = TestServer.start();
        JPushInterface.init(app);
        // Registration completes asynchronously, so the test waits until the server has stored a
        // device record.
        TestServer.await(() -> !server.store.list("devices").isEmpty());
        JsonObject device = server.store.list("devices").get(0);
        assertEquals(DeviceUtil.getDeviceId2(app), device.get("pushToken").getAsString());
        // The class has no tearDown, so this test stops its own server.
        server.stop();
    }
}
