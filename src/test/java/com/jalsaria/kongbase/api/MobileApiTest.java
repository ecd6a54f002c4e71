/*
 * Calls two MobileApi requests against the in-process TestServer rule and records whatever the
 * callback receives in a one-slot array. The first test checks that a signed GET is answered and
 * parsed into AppConfig. The second stops the server first and expects an ErrorInfo with the
 * EXCEPTION code and the app's no-network text. Each test waits with TestServer.await until the
 * slot is filled.
 */
package com.jalsaria.kongbase.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalsaria.kongbase.data.AppConfig;
import com.jalsaria.network.ErrorInfo;
import com.jalsaria.network.callback.Callback;
import com.jalsaria.stubserver.TestServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MobileApiTest {
    @Rule
    public final TestServer server = new TestServer(null);

    /**
     * A single-element array so the anonymous callback can write to it; it holds either the parsed
     * value or the ErrorInfo, and each test casts to the one it expects.
     */
    private final Object[] result = new Object[1];

    private <T> Callback<T> record() {
        return new Callback<T>() {
            @Override
            public void success(T value) {
                result[0] = value;
            }

            @Override
            public void error(ErrorInfo error) {
                result[0] = error;
            }
        };
    }

    @Test
    public void signedGetArrivesTyped() throws Exception {
        MobileApi.getMobileConfig().enqueue(this.<AppConfig>record());
        // enqueue returns at once, so await polls the condition until the callback has written the
        // slot.
        TestServer.await(() -> result[0] != null);
        // the server checked BAPI-HASH before it answered with the seed's config
        assertTrue(((AppConfig) result[0]).getEnableExpressOnline());
        // isEnableEditingName gives a number here, compared with 1, while getEnableExpressOnline
        // gives a boolean.
        assertEquals(1, ((AppConfig) result[0]).isEnableEditingName());
    }

    @Test
    public void networkFailureGivesTheNoNetworkText() throws Exception {
        // Stopping the server before the request makes the call fail at the network level instead
        // of getting an API error back.
        server.stop();
        MobileApi.getMyTabPop().enqueue(this.<String>record());
        TestServer.await(() -> result[0] != null);
        assertEquals(ErrorInfo.EXCEPTION, ((ErrorInfo) result[0]).getCode());
        assertEquals(RuntimeEnvironment.getApplication().getString(com.jalsaria.kongbase.R.string.alert_no_network),
                ((ErrorInfo) result[0]).getMessage());
    }
}
