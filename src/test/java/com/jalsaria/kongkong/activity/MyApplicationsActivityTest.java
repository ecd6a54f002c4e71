/*
 * Tests the screen listing the signed-in user's applications and supplies helpers other tests
 * reuse. add seeds a record into a TestServer collection, shows searches a view tree for text, and
 * tab selects a ViewPager page and returns its fragment's view. The test seeds two gifts and three
 * applications, one of them from another user. It then checks which titles appear on the first and
 * fourth tabs once the asynchronous loads arrive.
 */
package com.jalsaria.kongkong.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalsaria.kongkong.R;
import com.jalsaria.stubserver.TestServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationsActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Rule
    public final TestServer server = new TestServer("token-user-1");

    /**
     * Fields alternate name and value, and all are stored as strings. For example
     * ("id","g8","userId","2") gives {id:"g8",userId:"2"}. An odd count throws
     * ArrayIndexOutOfBoundsException at the last name.
     */
    public static void add(TestServer server, String collection, String... fields) {
        JsonObject record = new JsonObject();
        for (int i = 0; i < fields.length; i += 2) {
            record.addProperty(fields[i], fields[i + 1]);
        }
        server.store.list(collection).add(record);
    }

    /** Whether the view or one of its descendants shows text starting with the given one. */
    public static boolean shows(View view, String text) {
        // Searches depth-first and returns at the first TextView whose text starts with the
        // prefix, so an empty prefix matches any TextView.
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    static View tab(android.support.v4.app.FragmentActivity screen, int position) {
        ((ViewPager) screen.findViewById(R.id.viewPager)).setCurrentItem(position);
        // FragmentPagerAdapter tags its pages android:switcher:<pager id>:<position>. If the page
        // was not created, findFragmentByTag returns null and getView throws.
        Fragment page = screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + position);
        return page.getView();
    }

    @Test
    public void theTabsListTheApplicationsOfTheirStatus() throws Exception {
        add(server, "gifts", "id", "g8", "title", "台灯", "content", "九成新", "userId", "2");
        add(server, "gifts", "id", "g9", "title", "书架", "content", "送同城", "userId", "100");
        add(server, "applications", "id", "a8", "adId", "g8", "applicantId", "1", "status", "1", "reason", "想要");
        add(server, "applications", "id", "a9", "adId", "g9", "applicantId", "1", "status", "12", "reason", "需要");
        // a7 is user 2's application, so it must not appear for user 1.
        add(server, "applications", "id", "a7", "adId", "g9", "applicantId", "2", "status", "1", "reason", "别人的");

        MyApplicationsActivity screen = Robolectric.buildActivity(MyApplicationsActivity.class).setup().get();
        View all = tab(screen, 0);
        TestServer.await(() -> shows(all, "台灯") && shows(all, "书架"));
        assertFalse(shows(all, "别人的"));

        // Tab 3 lists only a9, whose status is 12; a8, with status 1, stays out, and the a9 row
        // carries the expected status text.
        View dealt = tab(screen, 3);
        TestServer.await(() -> shows(dealt, "书架"));
        assertFalse(shows(dealt, "台灯"));
        assertTrue(shows(dealt, "已感谢"));
    }
}
