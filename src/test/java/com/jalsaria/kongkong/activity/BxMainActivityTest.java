/*
 * Starts the main screen under controlled conditions and checks what it shows or launches. With
 * notifications disabled and the login counter primed, both prompts must be among the dialogs
 * shown during setup. With a push_intent extra, only an intent aimed at one of the app's own
 * screens may be started, both at creation and through onNewIntent.
 */
package com.jalsaria.kongkong.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.base.tools.AppInfoUtils;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.widgets.RateAppDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BxMainActivityTest {
    @Test
    public void theMainScreenAsksToTurnOnNotificationsAndForARatingOnTheThirdDaysStart() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        // The counter key is prefixed with the app's version name. Storing 2 before setup makes
        // this start the third, which is when the rating dialog is expected.
        app.getSharedPreferences("SP_RATE_APP", 0).edit()
                .putInt(AppInfoUtils.getVersionName(app) + "TOTAL_LOGIN_TIMES", 2).commit();
        Robolectric.buildActivity(BxMainActivity.class).setup();

        // Dialogs are matched by type and text rather than by position, since both are shown
        // during setup.
        boolean rate = false, notifications = false;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // The three button labels are joined with single spaces and compared as one string.
            rate |= dialog instanceof RateAppDialog && "给个赞 吐个槽 以后再说".equals(text(dialog, R.id.button) + " "
                    + text(dialog, R.id.button2) + " " + text(dialog, R.id.button3));
            notifications |= dialog instanceof AlertDialog && "你关闭了乐空空的通知，现在去开启吧？".equals(
                    ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        }
        assertTrue(rate);
        assertTrue(notifications);
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void aPushedIntentOpensOnlyAScreenOfTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        Intent outside = new Intent(Intent.ACTION_VIEW, Uri.parse("http://a.example/"));
        BxMainActivity main = Robolectric.buildActivity(BxMainActivity.class,
                new Intent(app, BxMainActivity.class).putExtra("push_intent", outside)).setup().get();
        // An http VIEW intent names none of the app's components, so nothing may be started.
        assertNull(shadowOf(main).getNextStartedActivity());

        // onNewIntent is called directly to cover a push that arrives while the screen already
        // exists.
        main.onNewIntent(new Intent(app, BxMainActivity.class).putExtra("push_intent", new Intent(app, MyLocationActivity.class)));
        assertEquals(MyLocationActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
