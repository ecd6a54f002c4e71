package com.jalsaria.stubserver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.base.tools.GsonHelper;
import com.base.tools.LocalStorage;
import com.jalsaria.kongbase.bxnetwork.interceptor.SignInterceptor;
import com.jalsaria.kongbase.bxnetwork.interceptors.VerifyInterceptor;
import com.jalsaria.kongbase.bxnetwork.internal.JalsariaBaseUrl;
import com.jalsaria.kongbase.data.Constants;
import com.jalsaria.kongbase.data.UserProfile;
import com.jalsaria.kongbase.data.UserWithToken;
import com.jalsaria.kongbase.f.AppContextHolder;
import com.jalsaria.kongbase.manager.UserSession;
import com.jalsaria.tools.DeviceUtil;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/**
 * For tests: starts the backend replacement (a fresh store from seed.json) on a loopback port and
 * points the app at it through its own host setting (host_config/host_url_2), as
 * EntryApplication.initHostConfig reads it; await() runs the main looper until OkHttp's answer
 * has been delivered there.
 */
public class TestServer {
    public final StubServer server;
    public final Store store;
    public final String host;

    private TestServer(StubServer server) {
        this.server = server;
        this.store = server.store;
        this.host = "127.0.0.1:" + server.port();
    }

    public static TestServer start() throws Exception {
        TestServer test = new TestServer(new StubServer(Store.fromSeed(), 0));
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("host_config", Context.MODE_PRIVATE).edit().putString("host_url_2", test.host).commit();
        // the host setting's effect, as EntryApplication.initHostConfig applies it
        Constants.HTTP_S = "http://";
        JalsariaBaseUrl.setHost(test.host);
        // as EntryApplication starts, until its start runs under the tests
        AppContextHolder.getInstance().setContext(app);
        LocalStorage.getInstance().init(app);
        if (SignInterceptor.getUdid() == null) {
            SignInterceptor.configure("YOUR_API_KEY", "1.0", DeviceUtil.getDeviceId2(app));
            VerifyInterceptor.config("YOUR_API_KEY", "1.0", DeviceUtil.getDeviceId2(app));
        }
        return test;
    }

    /** Signs the app in with this session token (seed.json: token-user-1, and token-user-2, frozen). */
    public void signIn(String token) {
        UserWithToken session = new UserWithToken();
        session.setToken(token);
        String userId = store.sessions.get(token);
        if (userId != null) {
            session.setUser(GsonHelper.getGson().fromJson(store.find("users", userId), UserProfile.class));
        }
        UserSession.getInstance().updateSession(session);
    }

    /** Runs the main looper until done is true; fails after ten seconds. */
    public static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    public void stop() {
        server.stop();
    }
}
