/*
 * Starts the app through its launcher intent with a stub server that is already running and signed
 * in before the application's own onCreate. The first test checks what a start does: it renews the
 * session token, registers the chat peer, reports the device's push region, opens the main screen
 * with a charity tab and a personal tab, and starts the hot patch and float view services. The
 * second test serves a splash campaign and follows it across three starts: none saved yet, saved
 * and shown with a click-through, and saved but past its end.
 */
package com.jalsaria.kongkong.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalsaria.kongbase.data.SplashData;
import com.jalsaria.kongbase.manager.PushConfig;
import com.jalsaria.kongbase.manager.UserSession;
import com.jalsaria.kongkong.EntryApplication;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.debug.FloatViewService;
import com.jalsaria.kongkong.fragment.PersonalFragment;
import com.jalsaria.kongkong.fragment.gongyi.CharityFragment;
import com.jalsaria.kongkong.framework.view.activity.CharityEventListActivity;
import com.jalsaria.kongkong.service.HotPatchService;
import com.jalsaria.stubserver.TestServer;
import com.jalsaria.tools.DeviceUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@Config(application = SplashActivityTest.ServedApp.class)
public class SplashActivityTest {
    /**
     * The app on a device that ran it before, signed in, whose host setting names the backend
     * replacement when it starts.
     */
    public static class ServedApp extends EntryApplication {
        /**
         * Static because Robolectric creates the application itself, and the test reads the server
         * from here.
         */
        public static TestServer server;

        @Override
        public void onCreate() {
            try {
                // Started before super.onCreate so the requests the application sends as it starts
                // find a server to answer them.
                server = TestServer.start();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            getSharedPreferences("upgrade", 0).edit().putBoolean("upgrade_141_clear_user_avatar", true).commit();
            server.signIn("token-user-1");
            super.onCreate();
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Robolectric makes a new application for each test, so every test gets the server that its
     * own ServedApp started.
     */
    private final TestServer server = ServedApp.server;

    @After
    public void tearDown() {
        // No rule owns this server, so the test must stop it here.
        server.stop();
        PushConfig.pushCount = 0; // as a new process has them, before the start's requests answer
        PushConfig.signatureKey = "YOUR_SIGNATURE_KEY";
    }

    /** Starts the app as the phone's launcher does and lets its first 300 ms pass. */
    public static Activity launch(Application app) throws Exception {
        // Takes the class to start from the package's launcher intent, so the test starts whatever
        // activity the manifest marks as the launcher.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName())
                .asSubclass(Activity.class), launcher).setup().get();
        // Advancing the main looper 300 ms lets the splash's wait pass when no campaign is saved,
        // so the main screen has been started by the time the caller looks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return splash;
    }

    /** The screens started since the last call. */
    private static Set<String> started(Activity from) {
        Set<String> screens = new HashSet<>();
        // Drains the queue of started intents, so the next call returns only the screens started
        // after this one.
        for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; ) {
            screens.add(next.getComponent().getClassName());
        }
        return screens;
    }

    @Test
    public void theLauncherLeadsThroughTheSplashToTheMainScreenWithBothTabs() throws Exception {
        // A stored location fix in 杭州市 supplies the region that the device report must carry.
        app.getSharedPreferences("baidu_location", 0).edit().putString("latitude", "30.27").putString("longitude", "120.15")
                .putString("province", "浙江省").putString("city", "杭州市").commit();
        // Zeroed so the wait below sees exactly the one increment from the home page's config
        // load.
        PushConfig.pushCount = 0;
        Activity splash = launch(app);
        // the start's own requests: a new session token, the service robot's id for the chat
        TestServer.await(() -> "1".equals(server.store.sessions.get(UserSession.getInstance().getToken()))
                && !"token-user-1".equals(UserSession.getInstance().getToken()));
        // Waits for a chat peer whose id equals the current PushConfig.signatureKey, which
        // tearDown resets for every test.
        TestServer.await(() -> server.store.list("chatPeers").stream()
                .anyMatch(peer -> peer.get("id").getAsString().equals(PushConfig.signatureKey)));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(BxMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // the push region of the device's fix reached the server
        String udid = DeviceUtil.getDeviceId2(app);
        TestServer.await(() -> {
            JsonObject device = server.store.find("devices", udid);
            return device != null && device.has("regionName") && "杭州市".equals(device.get("regionName").getAsString());
        });

        // The main screen is built from the splash's own intent, so it receives any extras the
        // splash passed on.
        ActivityController<BxMainActivity> screen = Robolectric.buildActivity(BxMainActivity.class, next).setup();
        BxMainActivity main = screen.get();
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tabLayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("公益", ((TextView) tabs.getTabAt(0).getCustomView().findViewById(R.id.tab_title)).getText().toString());
        assertEquals("我的", ((TextView) tabs.getTabAt(1).getCustomView().findViewById(R.id.tab_title)).getText().toString());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("tab_home") instanceof CharityFragment);
        // the home's loads: the mobile config's nick switch reaches its readers, the skin is kept
        TestServer.await(() -> PushConfig.pushCount == 1
                && app.getSharedPreferences("app_config", 0).getString("app_skin_config", null) != null);
        List<String> services = new ArrayList<>();
        for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
            services.add(service.getComponent().getClassName());
        }
        assertTrue(services.contains(HotPatchService.class.getName()));
        assertTrue(services.contains(FloatViewService.class.getName()));

        tabs.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment me = main.getSupportFragmentManager().findFragmentByTag("tab_me");
        assertTrue(me instanceof PersonalFragment && me.isVisible());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("tab_home").isHidden());
        screen.destroy(); // off the event bus, so a later test's logout doesn't rebuild its 我的 page
    }

    @Test
    public void aCampaignIsSavedForTheNextStartAndShownOnlyInsideItsWindow() throws Exception {
        // Times are in whole seconds, and the window runs from a minute ago to an hour ahead, so
        // the first saved copy lies inside it.
        long now = System.currentTimeMillis() / 1000;
        JsonObject campaign = server.store.object("splash");
        campaign.addProperty("image", "http://" + server.host + "/files/campaign.png");
        campaign.addProperty("action", "lkk://charityEventList");
        campaign.addProperty("start_time", now - 60);
        campaign.addProperty("end_time", now + 3600);
        campaign.addProperty("last_seconds", 3);
        // the first start has none saved yet: 300 ms, then the main screen
        assertEquals(Collections.singleton(BxMainActivity.class.getName()), started(launch(app)));
        // Waits until the first start has written the campaign to SplashData, which the next start
        // reads.
        TestServer.await(() -> new SplashData().load() != null);

        // Ending the campaign on the server changes only what the next start saves, so the second
        // start still shows the copy saved inside its window.
        campaign.addProperty("end_time", now - 1);
        Activity shown = launch(app);
        assertTrue(started(shown).isEmpty()); // shown for its 3 seconds
        // Clicking the splash opens the campaign's action, the charity event list, along with the
        // main screen.
        shown.findViewById(R.id.splash_root).performClick();
        assertEquals(new HashSet<>(Arrays.asList(BxMainActivity.class.getName(),
                CharityEventListActivity.class.getName())), started(shown));

        // this start saved the campaign as the server has it now, past its end
        TestServer.await(() -> new SplashData().load().getEnd_time() == now - 1);
        Activity past = launch(app);
        assertEquals(Collections.singleton(BxMainActivity.class.getName()), started(past));
        // The past campaign is not shown, so the root has no click listener and performClick
        // returns false.
        assertFalse(past.findViewById(R.id.splash_root).performClick());
    }
}
