/*
 * Checks two settings paths with a user signed in on the stub server. The image-only-on-Wi-Fi
 * switch is stored in the "settings" preferences and read back by PushConfig.loadSettings. Logging
 * out ends the session, finishes the settings screen and returns the main screen to its first tab.
 * The expired-session dialog's confirm button likewise starts the main screen.
 */
package com.jalsaria.kongkong.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.design.widget.TabLayout;

import com.jalsaria.kongbase.f.AccountDialogs;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    @Rule
    public final TestServer server = new TestServer(null);

    @Test
    public void imageOnlyOnWifiIsReadBackAtTheNextStartAndLogoutEndsTheSession() {
        Application app = RuntimeEnvironment.getApplication();
        PushConfig.loadSettings(app);
        server.signIn("token-user-1");
        // The main screen is built first so that the intent the logout starts can be handed to its
        // controller through newIntent.
        ActivityController<BxMainActivity> main = Robolectric.buildActivity(BxMainActivity.class).setup();
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ((ItemWithTextAndIcon) activity.findViewById(R.id.image_only_wifi)).getSwRight().performClick();
        assertTrue(app.getSharedPreferences("settings", 0).getBoolean("image_only_wifi", false));
        PushConfig.loadSettings(app); // as EntryApplication starts
        assertTrue(PushConfig.isImageOnlyWifi());

        TabLayout tabs = (TabLayout) main.get().findViewById(R.id.tabLayout);
        // Moving to tab 1 before the logout lets the check at the end show that the logout moved
        // the main screen back to tab 0.
        tabs.getTabAt(1).select(); // 我的

        activity.findViewById(R.id.logout).performClick();
        assertFalse(UserSession.getInstance().isLoggedIn());
        assertTrue(activity.isFinishing());
        // back on the main screen, its first tab shows
        main.newIntent(shadowOf(activity).getNextStartedActivity());
        // Idling the main looper runs any work posted while the new intent was handled before the
        // tab and fragment are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, tabs.getSelectedTabPosition());
        assertTrue(main.get().getSupportFragmentManager().findFragmentByTag("tab_home").isVisible());
    }

    @Test
    public void theExpiredSessionDialogLeadsBackToTheMainScreen() {
        server.signIn("token-user-1");
        BxMainActivity main = Robolectric.buildActivity(BxMainActivity.class).setup().get();
        AccountDialogs.showExpiredAndLogout();
        // Idles so the dialog that showExpiredAndLogout raises is on screen before its confirm
        // button is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        assertEquals(BxMainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
