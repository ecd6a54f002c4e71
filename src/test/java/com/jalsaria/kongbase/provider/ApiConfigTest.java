/*
 * Checks that an ApiConfig request using the internal Callback reaches the stub server and
 * resolves to the image-download URL string. result holds either the URL or the ErrorInfo, so a
 * failure shows up as an assertEquals mismatch rather than a hang.
 */
package com.jalsaria.kongbase.provider;

import static org.junit.Assert.assertEquals;

import com.jalsaria.network.ErrorInfo;
import com.jalsaria.network.internal.Callback;
import com.jalsaria.stubserver.TestServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiConfigTest {
    @Rule
    public final TestServer server = new TestServer(null);

    private Object result;

    @Test
    public void okhttp2CallReachesTheServer() throws Exception {
        ApiConfig.getDownloadUrlImg().enqueue(new Callback<String>() {
            @Override
            public void success(String url) {
                result = url;
            }

            @Override
            public void error(ErrorInfo error) {
                result = error;
            }
        });
        // enqueue returns at once; await polls until one of the two callbacks has set result.
        TestServer.await(() -> result != null);
        // signed by VerifyInterceptor, unwrapped by ApiResultInterceptor
        assertEquals("http://" + server.host + "/qr?text=lkk%3A%2F%2Fhome", result);
    }
}
