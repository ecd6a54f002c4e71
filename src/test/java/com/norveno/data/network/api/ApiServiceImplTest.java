/*
 * Uses TestServer as a @Rule, so each test runs against a fresh, signed-out server. It checks
 * ApiServiceImpl.getByPath by fetching the "Mobile.config/" address from JalsariaGiftHost and
 * reading one field of the returned JSON.
 */
package com.norveno.data.network.api;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonElement;
import com.jalsaria.kongbase.bxnetwork.internal.JalsariaGiftHost;
import com.jalsaria.stubserver.TestServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApiServiceImplTest {
    @Rule
    public final TestServer server = new TestServer(null);

    @Test
    public void retrofitCallReachesTheServer() {
        // a data source URL as the server hands it out, read through Retrofit
        String url = JalsariaGiftHost.getInstance().getUrl("Mobile.config/");
        // toBlocking().single() waits on the test thread for the Observable's one item and fails
        // if it emits none or more than one.
        JsonElement config = new ApiServiceImpl(RuntimeEnvironment.getApplication()).getByPath(url).toBlocking().single();
        assertEquals(1, config.getAsJsonObject().get("enableEditingName").getAsInt());
    }
}
