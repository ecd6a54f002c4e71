/*
 * Robolectric tests that drive the chat list screen against a stub TestServer. openChatList starts
 * the chat through ImHelperTest, launches ActionActivity with the intent that ShareAdParser
 * resolves, and returns the first attached fragment. Each test then pushes messages or actions
 * through the server and polls with TestServer.await, because list updates arrive asynchronously.
 * tearDown tears down the activity and stops the server, so it relies on each test having called
 * openChatList first.
 */
package zentara.jalsaria.com.imkit.fragment;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalsaria.kongbase.framework.ActionActivity;
import com.jalsaria.kongkong.im.ImHelperTest;
import com.jalsaria.kongkong.schema.ShareAdParser;
import com.jalsaria.stubserver.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import zentara.jalsaria.com.imkit.R;

@RunWith(RobolectricTestRunner.class)
public class ConversationListFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private TestServer server;
    private ActivityController<ActionActivity> screen;

    @After
    public void tearDown() {
        screen.pause().stop().destroy();
        server.stop();
    }

    /** Starts the chat and opens the chat list as the CHAT_LIST route does. */
    private ConversationListFragment openChatList() throws Exception {
        server = ImHelperTest.startChat(app);
        screen = Robolectric.buildActivity(ActionActivity.class, new ShareAdParser().resolve(app, null, null)).setup();
        // This assumes the chat list is the only fragment, or at least the first one, in the
        // activity's fragment manager.
        return (ConversationListFragment) screen.get().getSupportFragmentManager().getFragments().get(0);
    }

    @Test
    public void aReceivedTextShowsInTheListWithItsUnreadCount() throws Exception {
        ConversationListFragment list = openChatList();
        ImHelperTest.receiveText(server, "hi");
        ImHelperTest.receiveText(server, "在吗");
        // Both texts come from one peer, so the test waits until they merge into one row with an
        // unread count of 2.
        TestServer.await(() -> list.adapter.getCount() == 1 && list.adapter.getItem(0).getUnreadMessageCount() == 2);
        // Passing a null convertView makes the adapter build a fresh row, reflecting its current
        // data.
        View row = list.adapter.getView(0, null, list.list);
        assertEquals("2", ((TextView) row.findViewById(R.id.id_red_dot_text)).getText().toString());
        // The row shows the later of the two messages.
        assertEquals("在吗", ((TextView) row.findViewById(R.id.lastmsg)).getText().toString());
        // The peer's name is polled separately rather than asserted directly, because it may fill
        // in after the message data.
        TestServer.await(() -> "小红".equals(((TextView) list.adapter.getView(0, null, list.list).findViewById(R.id.name)).getText().toString()));
    }

    @Test
    public void aLongPressedConversationsPeerIsBlacklistedAndTheConversationRemoved() throws Exception {
        ConversationListFragment list = openChatList();
        ImHelperTest.receiveText(server, "hi");
        TestServer.await(() -> list.adapter.getCount() == 1);
        // The long-click listener is invoked directly for position 0, skipping touch dispatch.
        list.list.getOnItemLongClickListener().onItemLongClick(list.list, list.adapter.getView(0, null, list.list), 0, 0);
        ListView actions = (ListView) ShadowDialog.getLatestDialog().findViewById(com.jalsaria.kongkong.R.id.bottom_list);
        // The first entry in the bottom-sheet dialog is the blacklist action.
        assertEquals("加入黑名单", actions.getAdapter().getItem(0));
        actions.performItemClick(null, 0, 0);

        // The test waits until the conversation has left the adapter and exactly one blacklist
        // record is stored.
        TestServer.await(() -> list.adapter.getCount() == 0 && server.store.list("chatBlacklist").size() == 1);
        // The stored record names the sender of the received text.
        assertEquals("u2", server.store.list("chatBlacklist").get(0).get("user").getAsString());
    }
}
