/*
 * Exercises the chat screen's fragment against a local TestServer started through
 * ImHelperTest.startChat. Messages from u2 are delivered through that server, most of them before
 * the screen opens. setUp starts the server and asks IMManager to load the private conversation
 * with u2. Each test then builds an ActionActivity from the intent that ConversationFragmentParser
 * resolves for a chat URI and reads the activity's first fragment. The tests cover image and
 * location rows, paging back through history, a send refused through the server's blacklist and
 * then resent, a group chat tied to an ad, and a report that must be sent once across a detach and
 * attach.
 */
package zentara.jalsaria.com.imkit.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalsaria.imsdk.IMManager;
import com.jalsaria.kongbase.framework.ActionActivity;
import com.jalsaria.kongkong.im.ImHelperTest;
import com.jalsaria.kongkong.schema.ConversationFragmentParser;
import com.jalsaria.stubserver.TestServer;
import com.jalsaria.widgets.BaseRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.HashMap;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import zentara.jalsaria.com.imkit.R;
import zentara.jalsaria.com.imkit.chat.ImageMessageStyle;
import zentara.jalsaria.com.imkit.chat.LocationMessageStyle;

@RunWith(RobolectricTestRunner.class)
public class ConversationFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private TestServer server;
    /**
     * Null until a test builds the activity. tearDown checks it, so a test that fails before
     * building the screen still stops the server.
     */
    private ActivityController<ActionActivity> screen;

    @Before
    public void setUp() throws Exception {
        server = ImHelperTest.startChat(app);
        // Loads the private conversation with u2 before any test delivers a message or opens the
        // screen.
        IMManager.getInstance().loadConversation(new IMManager.ConversationKey("u2", Conversation.ConversationType.PRIVATE), true);
    }

    @After
    public void tearDown() {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        server.stop();
    }

    /** Opens the chat with user 2 as the CHAT route does, once its history has loaded. */
    private ConversationFragment open(int rows) throws Exception {
        // Waits for the server's chatInbox list to empty and then sleeps a further 100 ms. The
        // screen therefore opens only after the messages given before it have left that list.
        TestServer.await(() -> server.store.list("chatInbox").isEmpty());
        Thread.sleep(100);
        screen = Robolectric.buildActivity(ActionActivity.class, new ConversationFragmentParser()
                .resolve(app, ConversationFragmentParser.buildChatUri(Conversation.ConversationType.PRIVATE, "u2"), null)).setup();
        // The chat route puts the conversation fragment first in the activity's fragment manager,
        // so the cast fails if any other fragment comes first.
        ConversationFragment fragment = (ConversationFragment) screen.get().getSupportFragmentManager().getFragments().get(0);
        // rows is the exact row count expected once history has loaded. For example,
        // historyPagesBack sends 15 messages but waits for 10, because only the first page is
        // expected at open.
        TestServer.await(() -> fragment.adapter.getCount() == rows);
        return fragment;
    }

    /** As TestServer.await, and the main looper's clock moves on, so delayed posts run too. */
    private static void await(java.util.concurrent.Callable<Boolean> done) throws Exception {
        TestServer.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return done.call();
        });
    }

    /**
     * Builds a new row with no convert view, so the row reflects the adapter's current state
     * rather than a recycled view. The message list is passed only as the parent.
     */
    private static View row(ConversationFragment fragment, int position) {
        return fragment.adapter.getView(position, null, fragment.messageList);
    }

    @Test
    public void imageAndLocationRenderWithTheirStyles() throws Exception {
        // The image data string and the location JSON arrive as the raw content of their message
        // types. open(2) then waits until both rows are in the adapter.
        ImHelperTest.receive(server, "IM:Image", "{\"data\":\"iVBORw0KGgo=\"}");
        ImHelperTest.receive(server, "IM:Location", "{\"lat\":39.9,\"lng\":116.4,\"poi\":\"天安门\"}");
        ConversationFragment fragment = open(2);
        View image = row(fragment, 0), location = row(fragment, 1);
        // Each row's tag holds the style object that built it, so the tag's class shows which
        // style rendered the row.
        assertTrue(image.getTag() instanceof ImageMessageStyle);
        assertTrue(location.getTag() instanceof LocationMessageStyle);
        assertEquals("天安门", ((TextView) location.findViewById(R.id.tv_loc)).getText().toString());
        // The left layout is expected visible on this row, which holds a message received from u2.
        assertEquals(View.VISIBLE, image.findViewById(R.id.left_layout).getVisibility());
    }

    @Test
    public void historyPagesBack() throws Exception {
        for (int i = 0; i < 15; i++) {
            ImHelperTest.receiveText(server, "m" + i);
        }
        ConversationFragment fragment = open(10);
        // fireRefresh is private in BaseRefreshListView, so reflection with setAccessible takes
        // the place of a pull-down gesture.
        Method pull = BaseRefreshListView.class.getDeclaredMethod("fireRefresh");
        pull.setAccessible(true);
        pull.invoke(fragment.messageList);
        // The target of 15 is the 10 rows of the first page plus the 5 older messages that the
        // pull loads.
        await(() -> fragment.adapter.getCount() == 15);
        // oldest first: the page pulled back sits above the first page
        assertEquals("m0", ((io.rong.message.TextMessage) fragment.adapter.getItem(0).getContent()).getContent());
        // m0 was sent first and m14 last. With oldest first, the pulled page's m0 to m4 take
        // positions 0 to 4, and the first page fills positions 5 to 14.
        assertEquals("m14", ((io.rong.message.TextMessage) fragment.adapter.getItem(14).getContent()).getContent());
    }

    @Test
    public void aRefusedSendIsMarkedAndResendDelivers() throws Exception {
        ImHelperTest.receiveText(server, "hi");
        ConversationFragment fragment = open(1);
        // The test expects this entry, naming owner u2 and user u1, to make the server refuse the
        // next send to u2. It is added only after the history has loaded.
        JsonObject block = new JsonObject();
        block.addProperty("owner", "u2");
        block.addProperty("user", "u1");
        // The store is also touched by the server's own threads, so it is locked while the
        // blacklist changes.
        synchronized (server.store) {
            server.store.list("chatBlacklist").add(block);
        }
        View input = fragment.inputFragment.getView();
        ((EditText) input.findViewById(R.id.et_content)).setText("hello");
        input.findViewById(R.id.btn_send).performClick();
        // All three conditions must hold in a single poll: a second row exists, its message is
        // marked FAILED, and a newly built row shows the rejected note.
        await(() -> fragment.adapter.getCount() == 2
                && fragment.adapter.getItem(1).getSentStatus() == Message.SentStatus.FAILED
                && row(fragment, 1).findViewById(R.id.tv_rejected_info).getVisibility() == View.VISIBLE);
        // The warning icon sits inside the failed row's right layout and serves as the resend
        // control that is clicked below.
        View failed = row(fragment, 1).findViewById(R.id.right_layout);
        assertEquals(View.VISIBLE, failed.findViewById(R.id.id_warning_fail).getVisibility());

        // The blacklist is cleared before the resend click, so this time the server accepts the
        // send.
        synchronized (server.store) {
            server.store.list("chatBlacklist").clear();
        }
        failed.findViewById(R.id.id_warning_fail).performClick();
        // The wait ends at one inbox entry, and that entry's content must contain the resent text.
        TestServer.await(() -> server.store.list("chatInbox").size() == 1);
        assertTrue(server.store.list("chatInbox").get(0).get("content").getAsString().contains("hello"));
        // The row count must stay at 2, so the resend is expected to update the failed message in
        // place rather than add a new row.
        await(() -> fragment.adapter.getCount() == 2
                && fragment.adapter.getItem(1).getSentStatus() == Message.SentStatus.SENT);
    }

    @Test
    public void aChatAboutAGiftShowsTheGiftInItsTopBar() throws Exception {
        ImHelperTest.receiveText(server, "hi"); // user 2's peer, u2
        synchronized (server.store) {
            // A group with id gg1-1-2, ad g1 and members u1 and u2 is stored on the server before
            // the group chat opens. The top bar is expected to show that ad's title.
            server.store.list("chatGroups").add(com.google.gson.JsonParser.parseString(
                    "{\"id\":\"gg1-1-2\",\"adId\":\"g1\",\"members\":[\"u1\",\"u2\"]}").getAsJsonObject());
        }
        screen = Robolectric.buildActivity(ActionActivity.class, new ConversationFragmentParser()
                .resolve(app, ConversationFragmentParser.buildChatUri(Conversation.ConversationType.GROUP, "gg1-1-2"), null)).setup();
        // The bar is looked up once, and each poll rereads its title view until the expected title
        // arrives.
        View bar = screen.get().findViewById(R.id.trade_ad_item_layout_container);
        await(() -> "一本书".equals(((TextView) bar.findViewById(R.id.title)).getText().toString()));
    }

    @Test
    public void aReportIsSentOnceThoughTheViewIsMadeAgain() throws Exception {
        // The report map is passed to resolve as extras. The test expects the screen to send
        // report_msg as a message when it opens.
        HashMap<String, Object> report = new HashMap<>();
        report.put("report_msg", "举报：发广告");
        ImHelperTest.receiveText(server, "hi"); // user 2's peer, u2
        // Waits for the earlier hi to leave the inbox, so the inbox counts that follow include
        // only this screen's sends.
        TestServer.await(() -> server.store.list("chatInbox").isEmpty());
        screen = Robolectric.buildActivity(ActionActivity.class, new ConversationFragmentParser()
                .resolve(app, ConversationFragmentParser.buildChatUri(Conversation.ConversationType.PRIVATE, "u2"), report)).setup();
        ConversationFragment fragment = (ConversationFragment) screen.get().getSupportFragmentManager().getFragments().get(0);
        TestServer.await(() -> server.store.list("chatInbox").size() == 1);
        // A detach followed by an attach, each committed with commitNow, tears down and rebuilds
        // the fragment's view synchronously. The report must not be sent a second time when the
        // view is rebuilt.
        screen.get().getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        screen.get().getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        View input = fragment.inputFragment.getView();
        ((EditText) input.findViewById(R.id.et_content)).setText("hello");
        input.findViewById(R.id.btn_send).performClick();
        // sends reach the server in order: the report, then hello, and nothing more
        TestServer.await(() -> server.store.list("chatInbox").toString().contains("hello"));
        assertEquals(2, server.store.list("chatInbox").size());
    }
}
