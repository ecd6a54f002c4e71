/*
 * Submits a feedback report and follows it to the chat it opens. The test checks that the stub
 * server's chat inbox receives a message addressed to the service robot and carrying the typed
 * reason. setUp starts a chat-ready server and registers the CHAT route before any activity is
 * built, and tearDown stops that server.
 */
package com.jalsaria.kongkong.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.jalsaria.kongbase.framework.ActionActivity;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.im.ImHelperTest;
import com.jalsaria.kongkong.schema.ConversationFragmentParser;
import com.jalsaria.router.UriRouter;
import com.jalsaria.stubserver.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReportActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private TestServer server;

    @Before
    public void setUp() throws Exception {
        // Not a rule, because ImHelperTest.startChat builds and returns its own server, so this
        // test must also stop it in tearDown.
        server = ImHelperTest.startChat(app);
        UriRouter.register("CHAT", new ConversationFragmentParser()); // as SchemaRegistry registers it
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void feedbackIsSentAsAChatMessageToTheServiceRobot() throws Exception {
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class,
                new Intent(app, ReportActivity.class).putExtra("type", "lkk_feedback")).setup().get();
        ((EditText) report.findViewById(R.id.et_reason)).setText("图片加载太慢");
        report.findViewById(R.id.btn_submit).performClick();
        // Waiting until the report is finishing orders the read of the started chat intent after
        // the submit has gone through.
        TestServer.await(() -> report.isFinishing());

        // the chat with the robot that the report opens sends it
        Intent chat = shadowOf(report).getNextStartedActivity();
        Robolectric.buildActivity(ActionActivity.class, chat).setup();
        TestServer.await(() -> !server.store.list("chatInbox").isEmpty());
        JsonObject message = server.store.list("chatInbox").get(0);
        String robot = server.store.object("settings").get("robotUserId").getAsString();
        // The expected peer is the robot's user id from the server settings with "u" in front; a
        // robotUserId of 7 would give the peer "u7".
        assertEquals("u" + robot, message.get("peer").getAsString());
        assertTrue(message.get("content").getAsString().contains("我要进行反馈：图片加载太慢"));
    }
}
