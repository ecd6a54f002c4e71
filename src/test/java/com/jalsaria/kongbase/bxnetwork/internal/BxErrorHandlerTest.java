/*
 * Checks how server error codes reach both the caller and the screen. Each test signs the stub
 * server in with a token, makes an AuthApi.getNewToken request, and waits for the callback's
 * ErrorInfo and for a dialog. A frozen account must give code 2102 with its message in both
 * places. An expired session must give 2012, end the login and show the re-login text. setUp first
 * registers a fresh activity as the current one with ActivityTracker.
 */
package com.jalsaria.kongbase.bxnetwork.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.jalsaria.kongbase.api.AuthApi;
import com.jalsaria.kongbase.framework.ActivityTracker;
import com.jalsaria.kongbase.manager.UserSession;
import com.jalsaria.network.ErrorInfo;
import com.jalsaria.network.callback.Callback;
import com.jalsaria.stubserver.TestServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BxErrorHandlerTest {
    @Rule
    public final TestServer server = new TestServer(null);

    /**
     * Set only by the error callback; await treats null as "not answered yet".
     */
    private ErrorInfo error;

    @Before
    public void setUp() throws Exception {
        // what a screen's onResume does (BaseActivity)
        ActivityTracker.getInstance().setCurrentActivity(Robolectric.setupActivity(Activity.class));
    }

    private void requestWithToken(String token) throws Exception {
        // The token chosen decides the answer: token-user-2 gives the frozen-account error,
        // token-gone the expired-session one.
        server.signIn(token);
        AuthApi.getNewToken().enqueue(new Callback<String>() {
            @Override
            public void success(String token) {
            }

            @Override
            public void error(ErrorInfo info) {
                error = info;
            }
        });
        // The error and the dialog can arrive separately, so the wait needs both; reading the
        // dialog earlier could find none.
        TestServer.await(() -> error != null && ShadowDialog.getLatestDialog() != null);
    }

    /**
     * Reads the text of the dialog_content view in the most recently shown dialog.
     */
    private static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(com.jalsaria.kongkong.R.id.dialog_content)).getText().toString();
    }

    @Test
    public void frozenAccountGivesItsCodeMessageAndDialog() throws Exception {
        requestWithToken("token-user-2");
        assertEquals(2102, error.getCode());
        assertEquals("您的账号已被冻结，操作无法进行", error.getMessage());
        assertEquals("您的账号已被冻结，操作无法进行", dialogText());
    }

    @Test
    public void expiredSessionLogsOutWithADialog() throws Exception {
        requestWithToken("token-gone");
        assertEquals(2012, error.getCode());
        // Code 2012 also ends the local session, not only reporting the error.
        assertFalse(UserSession.getInstance().isLoggedIn());
        assertEquals("您的账号已过期，请重新登录", dialogText());
    }
}
