/*
 * Starts a second stub server and enters its address in the debug screen's host field. It then
 * checks three things: the label, the saved preference, and that a real API call now reaches that
 * server. The second server is stopped in finally.
 */
package com.jalsaria.kongkong.activity;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.EditText;
import android.widget.TextView;

import com.jalsaria.kongbase.api.MobileApi;
import com.jalsaria.kongkong.R;
import com.jalsaria.stubserver.Store;
import com.jalsaria.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DebugActivityTest {
    @Test
    public void theHostSwitchPointsTheAppAtAnotherHost() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubServer other = new StubServer(Store.fromSeed(), 0);
        try {
            // The host is built from the port the server reports, not from the 0 passed to its
            // constructor.
            String host = "127.0.0.1:" + other.port();
            DebugActivity debug = Robolectric.buildActivity(DebugActivity.class).setup().get();
            ((EditText) debug.findViewById(R.id.hostEditText)).setText(host);
            debug.findViewById(R.id.confirmCustomHostButton).performClick();

            assertEquals("当前host: " + host, ((TextView) debug.findViewById(R.id.hostTextView)).getText().toString());
            // The host is stored without a scheme under host_url_2 in host_config; the API call
            // below shows that requests actually use it.
            assertEquals(host, app.getSharedPreferences("host_config", 0).getString("host_url_2", null));
            // the app's requests go there now, over plain http
            assertEquals(1, MobileApi.getMobileConfig().execute2().getBody().isEnableEditingName());
        } finally {
            other.stop();
        }
    }
}
