/*
 * Tests the rules that decide whether an incoming push is shown as a notification. They cover a
 * daily cap, a night-time rule that lets only the "notify" level through, a "test" action shown as
 * a dialog over the current screen, and an image layout loaded from a URL. The local hour is
 * forced by switching the default time zone, which tearDown restores after each test. Each push
 * first clears all notifications, so reading the title under 3001 tells whether that one push was
 * shown.
 */
package com.jalsaria.kongkong.broadcast.push;

import static com.jalsaria.kongkong.push.JPushReceiverTest.deliver;
import static com.jalsaria.kongkong.push.JPushReceiverTest.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.activity.PushNotifyActivity;
import com.jalsaria.stubserver.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.util.Calendar;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class ThrottledPushHandlerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Saved before any test changes the zone, so tearDown can put it back.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    /** Moves the device's clock zone so that its local hour is now the given one. */
    private static void setLocalHour(int hour) {
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // Java's % can be negative, so 36 is added before the second % to land the offset in
        // -12..11. For hour 12 at UTC hour 20: ((−8 % 24) + 36) % 24 − 12 = 28 % 24 − 12 = −8,
        // which gives GMT-8 and a local hour of 12.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", ((hour - utcHour) % 24 + 36) % 24 - 12)));
    }

    private void push(String level, String title) {
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        deliver(app, "{\"level\":\"" + level + "\",\"show\":{\"title\":\"" + title + "\"}}");
    }

    @Test
    public void atMostFourPushesADayAndYesterdaysDoNotCount() {
        setLocalHour(12);
        // The stored count starts at 3 but carries a long-past date, so the handler must treat it
        // as another day's count; commit writes it synchronously before the first push.
        app.getSharedPreferences("pushTimes", Context.MODE_PRIVATE).edit()
                .putInt("times", 3).putString("update", "2000-01-01").commit();
        for (int i = 1; i <= 5; i++) {
            push("push", "n" + i);
            // The first four pushes must each be shown and the fifth dropped, which is a cap of
            // four per day that ignores the stale count of 3.
            assertEquals(i <= 4 ? "n" + i : null, title(app, 3001));
        }
    }

    @Test
    public void atNightOnlyNotifyLevelShows() {
        setLocalHour(2);
        // Hour 2 counts as night here: a "push" level message is withheld, while a "notify" level
        // one still shows.
        push("push", "night");
        assertNull(title(app, 3001));
        push("notify", "notice");
        assertEquals("notice", title(app, 3001));
    }

    @Test
    public void testActionShowsThePayloadOverTheCurrentScreenInstead() {
        // The dialog needs a resumed activity to appear over.
        Robolectric.buildActivity(PushNotifyActivity.class).setup();
        deliver(app, "{\"action\":\"test\",\"level\":\"notify\"}");
        // The payload shows in a dialog, and no notification is posted for it.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(title(app, 3001));
    }

    @Test
    public void imagePushIsShownWithItsImage() throws Exception {
        TestServer server = TestServer.start();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A real 4 by 4 PNG is served so the image can actually be decoded.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        server.store.files.put("x.png", png.toByteArray());
        setLocalHour(12);
        deliver(app, "{\"level\":\"push\",\"show\":{\"title\":\"pic\",\"type\":\"image\","
                + "\"imgUrl\":\"http://" + server.host + "/files/x.png\"}}");
        // The title appears at once but the image arrives later, so only the image is polled for.
        assertEquals("pic", title(app, 3001));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The big content view is inflated through apply so its ImageView can be checked for a
        // drawable.
        TestServer.await(() -> ((ImageView) shadowOf(nm).getNotification(3001).bigContentView
                .apply(app, null).findViewById(R.id.img)).getDrawable() != null);
        server.stop();
    }
}
