package com.jalsaria.kongkong.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.jalsaria.kongbase.manager.PushConfig;
import com.jalsaria.kongbase.manager.UserSession;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.widgets.ItemWithTextAndIcon;
import com.jalsaria.stubserver.TestServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    @Rule
    public final TestServer server = new TestServer(null);

    @Test
    public void imageOnlyOnWifiIsReadBackAtTheNextStartAndLogoutEndsTheSession() {
        Application app = RuntimeEnvironment.getApplication();
        PushConfig.loadSettings(app);
        server.signIn("token-user-1");
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ((ItemWithTextAndIcon) activity.findViewById(R.id.image_only_wifi)).getSwRight().performClick();
        assertTrue(app.getSharedPreferences("settings", 0).getBoolean("image_only_wifi", false));
        PushConfig.loadSettings(app); // as EntryApplication starts
        assertTrue(PushConfig.isImageOnlyWifi());

        activity.findViewById(R.id.logout).performClick();
        assertFalse(UserSession.getInstance().isLoggedIn());
        assertTrue(activity.isFinishing());
    }
}
