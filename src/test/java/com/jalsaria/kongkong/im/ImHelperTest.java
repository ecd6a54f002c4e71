/*
 * Tests the chat helper against a stub server that stands in for the chat service. startChat signs
 * user 1 in, initialises the IM SDK, registers the conversation provider and connects, then blocks
 * until the SDK reports CONNECTED. receive puts a peer record and a queued private message into
 * the server's store, where the SDK picks it up as an incoming message; receiveText wraps plain
 * text in the text-message payload. setUp gives each test a fresh server and tearDown stops it, so
 * store contents never carry over between tests.
 */
package com.jalsaria.kongkong.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.base.tools.GsonHelper;
import com.google.gson.JsonObject;
import com.jalsaria.imsdk.IMManager;
import com.jalsaria.kongkong.im.data.UserChatInfoPref;
import com.jalsaria.stubserver.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.UUID;

import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus;

@RunWith(RobolectricTestRunner.class)
public class ImHelperTest {
    private TestServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    /** Signs user 1 in and starts the chat as EntryApplication does. */
    public static TestServer startChat(Application app) throws Exception {
        TestServer server = TestServer.start();
        server.signIn("token-user-1");
        ImHelper.initImSdk();
        ImHelper.registerConversationProvider(app);
        ImHelper.initIm(app, "key");
        // The await at the end means callers only get the server back once the connection is live,
        // so every test can start sending and receiving at once.
        TestServer.await(() -> IMManager.getInstance().getConnectionStatus() == ConnectionStatus.CONNECTED);
        return server;
    }

    /** User 2's device sends user 1 a message, as the IM service queues it. */
    public static void receive(TestServer server, String objectName, String content) {
        // Holding the store's lock makes the peer check-and-add and the inbox append one step for
        // any other code that locks the same store.
        synchronized (server.store) {
            // The u2 peer is added only on the first call, so repeated receives never duplicate
            // it.
            if (server.store.find("chatPeers", "u2") == null) {
                server.store.list("chatPeers").add(GsonHelper.getGson().fromJson(
                        "{\"id\":\"u2\",\"userId\":\"2\",\"token\":\"t2\"}", JsonObject.class));
            }
            JsonObject m = new JsonObject();
            m.addProperty("peer", "u1");
            // A random uid keeps two messages with identical text distinct in the inbox.
            m.addProperty("uid", UUID.randomUUID().toString());
            m.addProperty("senderUserId", "u2");
            m.addProperty("targetId", "u2");
            m.addProperty("type", "private");
            m.addProperty("objectName", objectName);
            m.addProperty("content", content);
            m.addProperty("sentTime", System.currentTimeMillis());
            server.store.list("chatInbox").add(m);
        }
    }

    public static void receiveText(TestServer server, String text) {
        // The text is placed inside the JSON string as is, so callers must pass text without
        // quotes or backslashes.
        receive(server, "IM:Text", "{\"content\":\"" + text + "\"}");
    }

    @Before
    public void setUp() throws Exception {
        server = startChat(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void connectsWithTheTokenFromChatAuth() {
        // Read before any receive call, so u2 has not yet been added to chatPeers.
        JsonObject peer = server.store.list("chatPeers").get(0);
        assertEquals(peer.get("token").getAsString(), UserChatInfoPref.getUserToken(app));
        assertEquals("u1", IMManager.getInstance().getCurrentToken());
    }

    @Test
    public void notifiesANewMessageOnlyWhenTheSettingIsOn() throws Exception {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        receiveText(server, "hi");
        // Delivery is asynchronous, so the test waits for notification id 3001 to appear instead
        // of checking straight away.
        TestServer.await(() -> shadowOf(nm).getNotification(3001) != null);
        assertEquals("小红对你说：", shadowOf(shadowOf(nm).getNotification(3001)).getContentTitle());

        nm.cancelAll();
        // commit writes the flag synchronously, so it is already stored when the next message is
        // handled.
        app.getSharedPreferences("chat_notify", Context.MODE_PRIVATE).edit().putBoolean("chat_notify", false).commit();
        boolean[] arrived = {false};
        // The filter only records that the message reached the SDK, which gives the test a point
        // to wait for.
        IMManager.MessageFilter seen = message -> {
            arrived[0] = true;
            return false;
        };
        IMManager.getInstance().addMessageFilter(seen);
        receiveText(server, "again");
        TestServer.await(() -> arrived[0]);
        // Arrival alone does not show that notification handling has finished, so the test waits
        // briefly and drains the main looper before asserting that nothing was posted.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(nm).getNotification(3001));
        // IMManager is a singleton, so the filter is removed to keep it from affecting later
        // tests.
        IMManager.getInstance().removeMessageFilter(seen);
    }
}
