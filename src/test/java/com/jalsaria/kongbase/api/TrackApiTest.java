package com.jalsaria.kongbase.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.jalsaria.kongbase.bxnetwork.interceptor.SignInterceptor;
import com.jalsaria.stubserver.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TrackApiTest {
    private TestServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void gzipBatchIsStoredWithItsCommonFields() throws Exception {
        Map<String, Object> event = new HashMap<>();
        event.put("event", "Click_Login");
        Map<String, String> common = Collections.singletonMap("appId", "com.jalsaria.kongkong");

        assertTrue(TrackApi.trackData(Arrays.asList(event, event), common).execute2().getBody());

        assertEquals(2, server.store.list("trackEvents").size());
        JsonObject stored = server.store.list("trackEvents").get(1);
        assertEquals("Click_Login", stored.get("event").getAsString());
        assertEquals("com.jalsaria.kongkong", stored.get("appId").getAsString());
    }

    @Test
    public void onlinePingIsStoredWithTheDevice() throws Exception {
        // as NotificationHandler sends it when a push opens the app
        TrackApi.trackOnline("{\"event\":\"push_start_app\",\"pushType\":\"news\"}").enqueue(null);
        TestServer.await(() -> !server.store.list("trackOnline").isEmpty());

        JsonObject online = server.store.list("trackOnline").get(0);
        assertEquals("push_start_app", online.get("event").getAsString());
        assertEquals(SignInterceptor.getUdid(), online.get("udid").getAsString());
    }
}
