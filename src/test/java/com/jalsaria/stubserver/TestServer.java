/*
 * A TestServer is used in two ways. start() returns one for part of a test, which the caller must
 * stop(). new TestServer(token) serves as a @Rule, with after() stopping it. Both go through
 * before(), which waits for the chat executor to go idle, starts a StubServer with a fresh seeded
 * store on a free port, writes the host into the app's preferences and static host fields, and
 * drops the cached charity repository. await and waitFor poll the same way, but only await runs
 * the main looper between checks.
 */
package com.jalsaria.stubserver;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.base.tools.GsonHelper;
import com.jalsaria.imsdk.IMManager;
import com.jalsaria.kongbase.bxnetwork.internal.JalsariaBaseUrl;
import com.jalsaria.kongbase.data.Constants;
import com.jalsaria.kongbase.data.UserProfile;
import com.jalsaria.kongbase.data.UserWithToken;
import com.jalsaria.kongbase.manager.UserSession;
import com.jalsaria.kongkong.framework.data.helper.CommonServices;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * For tests: starts the backend replacement (a fresh store from seed.json) on a loopback port and
 * points the app at it through its own host setting (host_config/host_url_2), as
 * EntryApplication.initHostConfig reads it; await() runs the main looper until OkHttp's answer
 * has been delivered there. As a @Rule it does so before each test (signed in with the token
 * given, if any) and stops the server after it.
 */
public class TestServer extends ExternalResource {
    /**
     * Set only by before(); public so tests can change the store's data and build expected
     * addresses from host.
     */
    public StubServer server;
    public Store store;
    public String host;
    /**
     * Null leaves the app signed out.
     */
    private final String token;

    public TestServer(String token) {
        this.token = token;
    }

    public static TestServer start() throws Exception {
        // Signed out, with no token; before() runs at once instead of being left to a @Rule.
        TestServer test = new TestServer(null);
        test.before();
        return test;
    }

    @Override
    protected void before() throws Exception {
        // the app's start asks for a chat token in the background (ImHelper.initIm's reconnect): it
        // ends first, so that it neither reaches this server signed out nor answers after a sign-in
        ThreadPoolExecutor chat = ReflectionHelpers.getField(IMManager.getInstance(), "executor");
        // Both counts must be zero: a task still queued but not yet started would otherwise be
        // missed. The main looper is not run while waiting.
        waitFor(() -> chat.getActiveCount() == 0 && chat.getQueue().isEmpty());
        // Port 0 lets the system pick a free port, read back through port().
        server = new StubServer(Store.fromSeed(), 0);
        store = server.store;
        host = "127.0.0.1:" + server.port();
        if (token != null) {
            signIn(token);
        }
        // commit is synchronous, so the stored host is in place before the app reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("host_config", Context.MODE_PRIVATE)
                .edit().putString("host_url_2", host).commit();
        // the host setting's effect, as EntryApplication.initHostConfig applies it
        Constants.HTTP_S = "http://";
        JalsariaBaseUrl.setHost(host);
        // the charity screens' one repository keeps the host (and app) of its first use in this JVM
        ReflectionHelpers.setStaticField(CommonServices.class, "repository", null);
    }

    @Override
    protected void after() {
        stop();
    }

    /** Signs the app in with this session token (seed.json: token-user-1, and token-user-2, frozen). */
    public void signIn(String token) {
        UserWithToken session = new UserWithToken();
        session.setToken(token);
        // A token missing from the store's sessions still sets the token, but with no user
        // profile.
        String userId = store.sessions.get(token);
        if (userId != null) {
            // The user row is looked up in the store's "users" collection and mapped to
            // UserProfile with the app's Gson.
            session.setUser(GsonHelper.getGson().fromJson(store.find("users", userId), UserProfile.class));
        }
        UserSession.getInstance().updateSession(session);
    }

    /** Runs the main looper until done is true; fails after thirty seconds. */
    public static void await(Callable<Boolean> done) throws Exception {
        // If done never becomes true, the loop throws an AssertionError after about 30000 ms. Each
        // pass idles the main looper, then sleeps 5 ms so that background threads can post their
        // work.
        long end = System.currentTimeMillis() + 30000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Runs the tasks due now, which includes OkHttp callbacks that were posted to the main
            // thread.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    /** Waits, leaving the main looper alone, until done is true; fails after thirty seconds. */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(5);
        }
    }

    /** Stops the server once the requests sent to it have their answers, which then go unused. */
    public void stop() {
        // Waits until no thread's name starts with this prefix, which the test takes as the name
        // of OkHttp threads running calls to this host.
        String calls = "OkHttp http://" + host + "/";
        try {
            waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().startsWith(calls)));
        } catch (Exception e) {
            // Wraps the checked exception so that stop needs no throws clause.
            throw new AssertionError(e);
        }
        // Runs only after that wait, so no call still running sees the port closed.
        server.stop();
    }
}
