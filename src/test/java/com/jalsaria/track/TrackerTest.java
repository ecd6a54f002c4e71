/*
 * Follows Tracker records from a screen to the stub server. record() sends LogData and waits on
 * BackgroundDispatcher until the records are stored as Track rows. alarm() runs AlarmTaskService
 * as the system would; its send task posts the stored rows as one batch to the server's
 * "trackEvents" and deletes them on success. setUp starts a fresh server for each test and
 * tearDown stops it, so sent() counts only what this test's server received.
 */
package com.jalsaria.track;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.base.tools.BackgroundDispatcher;
import com.google.gson.JsonObject;
import com.jalsaria.kongbase.bxnetwork.interceptor.SignInterceptor;
import com.jalsaria.kongbase.track.LogData;
import com.jalsaria.kongbase.track.TrackConfig.TrackMobile.BxEvent;
import com.jalsaria.kongbase.track.TrackConfig.TrackMobile.Key;
import com.jalsaria.kongbase.track.TrackConfig.TrackMobile.PV;
import com.jalsaria.task.AlarmTaskService;
import com.jalsaria.stubserver.TestServer;
import com.jalsaria.track.model.Track;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TrackerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private TestServer server;

    @Before
    public void setUp() throws Exception {
        // Started by hand rather than as a @Rule, so a test can stop it and reassign server to a
        // new one mid-test.
        server = TestServer.start(); // EntryApplication's start gave the Tracker its sender
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Fully qualified, because this package has its own Tracker, used in the last test.
     */
    private static com.jalsaria.kongbase.track.Tracker builder() {
        return com.jalsaria.kongbase.track.Tracker.getInstance();
    }

    /** Sends the records as the screens do and waits until they are stored. */
    private void record(LogData... records) throws InterruptedException {
        for (LogData record : records) {
            record.send();
        }
        // The latch is counted down by a task posted after the sends, which is taken as the point
        // where the records are stored. The wait is at most 5 seconds.
        CountDownLatch stored = new CountDownLatch(1);
        BackgroundDispatcher.getInstance().post(stored::countDown);
        stored.await(5, TimeUnit.SECONDS);
    }

    /** Runs the task service for an intent, as the system does when the app or the alarm starts it. */
    private void runService(Intent intent) {
        // startCommand(0, 1) delivers the intent as the system's start would.
        AlarmTaskService service = Robolectric.buildService(AlarmTaskService.class, intent).create().startCommand(0, 1).get();
        // The service's worker looper is read by reflection and idled, so the queued intent has
        // been handled before this returns.
        shadowOf((Looper) ReflectionHelpers.getField(service, "mServiceLooper")).idle();
    }

    private void alarm() {
        runService(new Intent(app, AlarmTaskService.class));
    }

    private List<JsonObject> sent() {
        return server.store.list("trackEvents");
    }

    /**
     * Reads the key's field, as a string, from the record at that index in the server's list.
     */
    private String sent(int record, Key key) {
        return sent().get(record).get(key.getName()).getAsString();
    }

    @Test
    public void eventAndPageViewAreStoredAndSentAsOneBatch() throws Exception {
        record(builder().buildEvent(BxEvent.APP_START).putString(Key.FROM, "test"), builder().buildPageView(PV.LOGIN));
        assertEquals(2, DataSupport.count(Track.class));
        // Storing a record also starts the task service.
        assertEquals(AlarmTaskService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        alarm(); // the send task that init3 registers is due at once
        assertEquals(2, sent().size());
        assertEquals(BxEvent.APP_START.getName(), sent(0, Key.EVENT));
        assertEquals("test", sent(0, Key.FROM));
        assertEquals("pageview", sent(1, Key.TRACKTYPE));
        assertEquals(PV.LOGIN.getName(), sent(1, Key.URL));
        assertEquals(SignInterceptor.getUdid(), sent().get(1).get("udid").getAsString());
        assertEquals(app.getPackageName(), sent().get(1).get("appId").getAsString());
        assertEquals(0, DataSupport.count(Track.class));
    }

    @Test
    public void aBatchWaitsForFiftyRecordsOrWifiUntilTwoHoursPass() throws Exception {
        record(builder().buildEvent(BxEvent.APP_START));
        alarm(); // sent at once; the next time-based send is two hours on
        record(builder().buildEvent(BxEvent.APP_STOP));
        // A single record right after a send stays stored: one record sent, one kept.
        alarm();
        assertEquals(1, sent().size());
        assertEquals(1, DataSupport.count(Track.class));

        // Forty-nine more make fifty stored, which reaches the count limit, so the next alarm
        // sends them all: 1 + 50 = 51.
        for (int i = 0; i < 49; i++) {
            record(builder().buildPageView(PV.HOME_LIST_VIEW));
        }
        alarm();
        assertEquals(51, sent().size());

        record(builder().buildEvent(BxEvent.APP_RESUME));
        // With a connected wifi network active, the one new record goes out without reaching
        // fifty: 51 + 1 = 52.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        alarm();
        assertEquals(52, sent().size());
        assertEquals(BxEvent.APP_RESUME.getName(), sent(51, Key.EVENT));
    }

    @Test
    public void aFailedSendKeepsTheRecordsForTheNextTry() throws Exception {
        // Stopped before the alarm so the send fails; a row count of 1 shows the record was kept.
        server.stop();
        record(builder().buildEvent(BxEvent.APP_PAUSE));
        alarm();
        assertEquals(1, DataSupport.count(Track.class));

        // The new server has a fresh store, so sent(0) is the first record this server received.
        server = TestServer.start();
        // Cleared so that the next started service is the one triggerSend starts.
        shadowOf(app).clearStartedServices();
        Tracker.getInstance().triggerSend(app); // as the home screen does
        runService(shadowOf(app).getNextStartedService());
        assertEquals(BxEvent.APP_PAUSE.getName(), sent(0, Key.EVENT));
        assertEquals(0, DataSupport.count(Track.class));
    }
}
