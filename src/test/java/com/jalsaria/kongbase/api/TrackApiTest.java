/*
 * Sends a trackOnline ping with a push-start payload and checks that the stub server stored it
 * under "trackOnline". The event must be kept, and the device's udid from SignInterceptor must be
 * added to the stored record.
 */
package com.jalsaria.kongbase.api;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.jalsaria.kongbase.bxnetwork.interceptor.SignInterceptor;
import com.jalsaria.stubserver.TestServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrackApiTest {
    @Rule
    public final TestServer server = new TestServer(null);

    @Test
    public void onlinePingIsStoredWithTheDevice() throws Exception {
        // as NotificationHandler sends it when a push opens the app
        TrackApi.trackOnline("{\"event\":\"push_start_app\",\"pushType\":\"news\"}").enqueue(null);
        // The request has a null callback, so the only sign that it finished is a record appearing
        // in the server's store, which await polls for.
        TestServer.await(() -> !server.store.list("trackOnline").isEmpty());

        JsonObject online = server.store.list("trackOnline").get(0);
        assertEquals("push_start_app", online.get("event").getAsString());
        // The sent JSON carries no udid, so it was added on the way, and it must equal
        // SignInterceptor.getUdid().
        assertEquals(SignInterceptor.getUdid(), online.get("udid").getAsString());
    }
}
