/*
 * Checks that, with debug and debug-UI mode on, opening the main screen asks FloatViewService to
 * show its floating menu, and that a message logged afterwards appears in the menu's log view. The
 * service is created up front and handed the start intent by hand, since Robolectric only records
 * service starts. The log view is then found among the views that this service added to its window
 * manager.
 */
package com.jalsaria.kongkong.debug;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.activity.BxMainActivity;
import com.jalsaria.tools.DebugUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class FloatViewServiceTest {
    @Test
    public void inDebugModeTheMainScreenShowsTheFloatingMenuWithTheUiLog() {
        Application app = RuntimeEnvironment.getApplication();
        // The overlay permission is granted so that a check for it passes during the test.
        shadowOf(app).grantPermissions(Manifest.permission.SYSTEM_ALERT_WINDOW);
        DebugUtil.setDebugMode(app, true);
        DebugUtil.setDebugUiMode(app, true);
        FloatViewService service = Robolectric.buildService(FloatViewService.class).create().get();
        // Clearing after the service is created leaves only the starts made by the main screen for
        // the loop below.
        shadowOf(app).clearStartedServices();

        Robolectric.buildActivity(BxMainActivity.class).setup(); // each resumed screen asks for the menu
        Intent show;
        do {
            show = shadowOf(app).getNextStartedService();
        } while (!show.getComponent().getClassName().equals(FloatViewService.class.getName()));
        // The recorded intent goes to the one service instance created above, so the windows it
        // adds are the ones searched below.
        service.onStartCommand(show, 0, 1);
        DebugUtil.log(app, "打开了主界面");

        TextView log = null;
        for (View window : ((ShadowWindowManagerImpl) Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            // Keeps the first window that holds a log view; windows without one give null and are
            // passed over.
            log = log != null ? log : (TextView) window.findViewById(R.id.logTextView);
        }
        // isShown is also false when any ancestor is hidden, so this fails unless the whole path
        // to the log is visible.
        assertTrue(log.isShown());
        assertTrue(log.getText().toString().contains("打开了主界面"));
    }
}
