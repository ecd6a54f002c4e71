/*
 * Tests what happens when a posted push notification is tapped, using the push delivery helper
 * from JPushReceiverTest. A routed push opens the screen named by its action, started from the
 * current foreground activity. An update push's notification stays under its own id even after a
 * later push, and tapping it starts DownloadService. That service fetches the apk from the stub
 * server and then starts an install intent that points at the downloaded file. The test runs the
 * services and checks the started activities by hand, in that order, because Robolectric only
 * records their starts.
 */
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
import com.jalsaria.stubserver.TestServer;
import com.jalsaria.update.DownloadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class NotificationHandlerTest {
    @Test
    public void tappingTheNotificationOpensItsRoute() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A resumed activity gives the tap a current screen to start the route from; the started
        // intent is then read from this activity's shadow.
        PushNotifyActivity current = Robolectric.buildActivity(PushNotifyActivity.class).setup().get();
        deliver(app, "{\"action\":\"lkk://pick_location\",\"level\":\"notify\",\"show\":{\"title\":\"去看看\"}}");

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Sending the content intent stands in for the user's tap; the main looper is idled
        // afterwards so the resulting start is recorded.
        shadowOf(nm).getNotification(3001).contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(current).getNextStartedActivity();
        assertEquals(MyLocationActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void anEarlierUpdateNotificationDownloadsItsApkForInstall() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestServer server = TestServer.start();
        try {
            // Serves the bytes "APK" at the path named in the push's apkUrl, so the downloaded
            // file can be compared byte for byte.
            server.store.files.put("app-2.apk", "APK".getBytes(StandardCharsets.UTF_8));
            deliver(app, "{\"action\":\"bxupdate\",\"show\":{\"title\":\"新版本\"},\"data\":{\"apkUrl\":\"http://"
                    + server.host + "/files/app-2.apk\",\"serverVersion\":\"1.10\"}}");
            deliver(app, "{\"action\":\"homepage\",\"show\":{\"title\":\"今日推荐\"}}"); // a later push
            NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            // The update notification is looked up by 4001, its own id, after the later push has
            // already been posted.
            shadowOf(nm).getNotification(4001).contentIntent.send();
            shadowOf(Looper.getMainLooper()).idle();
            Intent download;
            do { // after the services the app's start began
                download = shadowOf(app).getNextStartedService();
            } while (!download.getComponent().getClassName().equals(DownloadService.class.getName()));

            // onHandleIntent is not public, so it is invoked reflectively; it runs the download on
            // the test thread and has started the install activity by the time it returns.
            ReflectionHelpers.callInstanceMethod(Robolectric.buildService(DownloadService.class, download).create().get(),
                    "onHandleIntent", ReflectionHelpers.ClassParameter.from(Intent.class, download));
            Intent install;
            do { // after the main screen the tap brings up
                install = shadowOf(app).getNextStartedActivity();
            } while (!"application/vnd.android.package-archive".equals(install.getType()));
            // The intent's data path names the local file the service wrote, which must hold
            // exactly the served bytes.
            assertEquals("APK", new String(Files.readAllBytes(new File(install.getData().getPath()).toPath()), StandardCharsets.UTF_8));
        } finally {
            // Stopping in finally frees the server even when an assertion fails.
            server.stop();
        }
    }
}
