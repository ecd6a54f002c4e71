/*
 * Turns track mode on and sends an app-start event and a login page view while a screen is
 * current. After each send it waits for the record to reach lkklog.txt on external storage. It
 * then checks that the tracker log screen lists both records in the order they were sent.
 */
package com.jalsaria.kongkong.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.jalsaria.kongbase.framework.ActivityTracker;
import com.jalsaria.kongbase.track.TrackConfig.TrackMobile.BxEvent;
import com.jalsaria.kongbase.track.TrackConfig.TrackMobile.PV;
import com.jalsaria.kongbase.track.Tracker;
import com.jalsaria.kongkong.R;
import com.jalsaria.tools.DebugUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class TrackerLogActivityTest {

    @Test
    public void listsTheRecordsLoggedInTrackMode() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DebugUtil.setTrackMode(app, true); // the debug screen's switch
        app.getSharedPreferences("host_config", Context.MODE_PRIVATE).edit().putString("host_url_2", "127.0.0.1:8080").commit();

        // Reports external storage as mounted and creates its directory, so the tracker has
        // somewhere to write the log file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Environment.getExternalStorageDirectory().mkdirs();
        File log = new File(Environment.getExternalStorageDirectory(), "lkklog.txt");
        ActivityTracker.getInstance().setCurrentActivity(Robolectric.setupActivity(Activity.class)); // a screen is showing
        Tracker.getInstance().buildEvent(BxEvent.APP_START).send();
        waitForEntries(log, 1);
        Tracker.getInstance().buildPageView(PV.LOGIN).send();
        waitForEntries(log, 2);
        // Cleared once both records are written, so the tracker no longer points at this test's
        // plain Activity.
        ActivityTracker.getInstance().setCurrentActivity(null);

        TrackerLogActivity activity = Robolectric.buildActivity(TrackerLogActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView_log);
        assertEquals(2, list.getAdapter().getItemCount());
        String first = ((TextView) list.getChildAt(0).findViewById(R.id.recyclerViewItem)).getText().toString();
        // The message argument prints the whole line if the prefix check fails.
        assertTrue(first, first.startsWith("event : " + BxEvent.APP_START.getName()));
        String second = ((TextView) list.getChildAt(1).findViewById(R.id.recyclerViewItem)).getText().toString();
        // trim() lets whitespace at the start of the second line pass the prefix check.
        assertTrue(second, second.trim().startsWith("pageview : " + PV.LOGIN.getName()));
    }

    /** The log is written on a thread of its own. */
    private static void waitForEntries(File log, int count) throws Exception {
        // Polls every 100 ms for at most 50 tries, about 5 seconds, until splitting the file on
        // "&" (keeping trailing empty pieces) gives more than count pieces; count 2 therefore
        // needs at least two "&". On a timeout it returns quietly, and the assertions that follow
        // report the failure.
        for (int i = 0; i < 50 && (!log.exists() || new String(Files.readAllBytes(log.toPath())).split("&", -1).length <= count); i++) {
            Thread.sleep(100);
        }
    }
}
