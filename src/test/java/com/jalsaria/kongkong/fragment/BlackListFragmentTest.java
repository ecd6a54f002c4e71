/*
 * Checks the blacklist screen. A user put on the blacklist through RelationApi before the screen
 * opens must appear in its list. Choosing the first option in the row's dialog must then remove
 * them from both the list and the stub server's store. setUp starts the server and signs in, and
 * tearDown stops it after each test.
 */
package com.jalsaria.kongkong.fragment;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.jalsaria.kongbase.api.RelationApi;
import com.jalsaria.kongbase.framework.ActionActivity;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.activity.MyApplicationsActivityTest;
import com.jalsaria.kongkong.widgets.recyclerView.BxPullToRefreshRecyclerView;
import com.jalsaria.stubserver.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BlackListFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private TestServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        server.signIn("token-user-1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listsABlockedUserAndTakesThemOffTheBlacklist() throws Exception {
        // execute2 runs before the screen opens, so the first load already includes user 2.
        RelationApi.addToBlacklist("2").execute2();
        ActionActivity host = Robolectric.buildActivity(ActionActivity.class,
                ActionActivity.createIntent(app, BlackListFragment.class, null)).setup().get();
        RecyclerView list = (RecyclerView) ((BxPullToRefreshRecyclerView) host.findViewById(R.id.bxPullToRefreshView)).getRefreshableView();
        // Rows arrive asynchronously, so the test waits until the list shows the blocked user's
        // nick.
        TestServer.await(() -> MyApplicationsActivityTest.shows(list, "小红"));

        list.getChildAt(1).performClick(); // after the list's header
        ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.bottom_list);
        // The first option of the bottom list is the one that removes the user.
        choices.performItemClick(null, 0, 0);
        TestServer.await(() -> list.getAdapter().getItemCount() == 2); // the header and footer rows only
        // The server's "chatBlacklist" records must be empty as well, not just the row gone.
        assertTrue(server.store.list("chatBlacklist").isEmpty());
    }
}
