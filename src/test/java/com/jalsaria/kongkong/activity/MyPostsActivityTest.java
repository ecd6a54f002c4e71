/*
 * Checks the screen listing the signed-in user's own gifts, with tabs by state, reusing the
 * seeding and view helpers of MyApplicationsActivityTest. g8 belongs to user 1 and g9 to user 2,
 * so g9's title must never appear. The store already holds a given gift of user 1, which shows on
 * both the first and the fourth tab, while the new g8 shows only on the first.
 */
package com.jalsaria.kongkong.activity;

import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.view.View;

import com.jalsaria.stubserver.TestServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyPostsActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Rule
    public final TestServer server = new TestServer("token-user-1");

    @Test
    public void theTabsListTheUsersGiftsByState() throws Exception {
        MyApplicationsActivityTest.add(server, "gifts", "id", "g8", "title", "台灯", "content", "九成新", "userId", "1");
        MyApplicationsActivityTest.add(server, "gifts", "id", "g9", "title", "书架", "content", "别人的", "userId", "2");

        MyPostsActivity screen = Robolectric.buildActivity(MyPostsActivity.class).setup().get();
        View all = MyApplicationsActivityTest.tab(screen, 0);
        // the seed's book, given and thanked, and the new lamp
        TestServer.await(() -> MyApplicationsActivityTest.shows(all, "台灯") && MyApplicationsActivityTest.shows(all, "一本书"));
        assertFalse(MyApplicationsActivityTest.shows(all, "书架"));

        // Tab 3 lists only the gift already given, not the open one seeded here.
        View dealt = MyApplicationsActivityTest.tab(screen, 3);
        TestServer.await(() -> MyApplicationsActivityTest.shows(dealt, "一本书"));
        assertFalse(MyApplicationsActivityTest.shows(dealt, "台灯"));
    }
}
