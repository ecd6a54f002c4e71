/*
 * Checks that the login session is persisted and restored. restart clears the in-memory
 * userWithToken, so later reads must come from storage. A session saved with 0 is not restored.
 * One stored through updateSession comes back with its token, id and nick. After logout nothing is
 * restored, and a signed token request is refused by the stub server with 2012.
 */
package com.jalsaria.kongbase.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.base.tools.GsonHelper;
import com.jalsaria.kongbase.api.AuthApi;
import com.jalsaria.kongbase.data.UserWithToken;
import com.jalsaria.network.ErrorInfo;
import com.jalsaria.network.callback.Callback;
import com.jalsaria.stubserver.TestServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserSessionTest {
    private final UserSession session = UserSession.getInstance();

    @Rule
    public final TestServer server = new TestServer(null);

    private ErrorInfo error;

    /** A new process: nothing of the session is held in memory. */
    private void restart() {
        // Clearing the field directly makes the next session read reload from storage, as a fresh
        // process would.
        session.userWithToken = null;
    }

    private static UserWithToken login(String token, String userId) {
        return GsonHelper.getGson().fromJson(
                "{\"token\":\"" + token + "\",\"user\":{\"id\":\"" + userId + "\",\"nick\":\"小明\"}}",
                UserWithToken.class);
    }

    @Test
    public void sessionOutlivesARestartUntilItExpiresOrLogsOut() throws Exception {
        // Saved with the argument 0, this login must not come back after the restart.
        login("t-0", "9").save(0);
        restart();
        assertFalse(session.isLoggedIn());
        assertEquals(null, session.getUser());

        // token-user-1 is a live session of user 1 on the server
        session.updateSession(login("token-user-1", "1"));
        restart();
        assertTrue(session.isLoggedIn());
        assertEquals("token-user-1", session.getToken());
        assertEquals("1", session.getUserId());
        assertEquals("小明", session.getNick());

        session.logout();
        restart();
        assertFalse(session.isLoggedIn());
        // With no user, getUserId gives an empty string, while getUser gave null earlier.
        assertEquals("", session.getUserId());
        // a signed request now carries no token, so the server knows no user
        AuthApi.getNewToken().enqueue(new Callback<String>() {
            @Override
            public void success(String token) {
            }

            @Override
            public void error(ErrorInfo info) {
                error = info;
            }
        });
        TestServer.await(() -> error != null);
        // 2012 is the same code BxErrorHandlerTest gets for an expired session.
        assertEquals(2012, error.getCode());
    }
}
