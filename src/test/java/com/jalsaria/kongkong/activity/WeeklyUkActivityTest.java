/*
 * Checks the stars tab of the weekly ranking screen, with user 1 signed in from the start. A gift
 * by user 2 created just now is counted, so that giver appears with a one-item count. Tapping
 * follow changes the button label and stores a follow record.
 */
package com.jalsaria.kongkong.activity;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalsaria.kongkong.R;
import com.jalsaria.stubserver.TestServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WeeklyUkActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Rule
    public final TestServer server = new TestServer("token-user-1");

    /** The first view with this id inside the given one. */
    private static View find(View view, int id) {
        // Depth-first: the view itself is checked before its children, so the first match in
        // layout order is returned, or null if none matches.
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theStarsTabRanksThisWeeksGiversAndFollowsThem() throws Exception {
        // createdAt is in seconds, like the other seeded timestamps, so the gift falls inside the
        // current week.
        String now = String.valueOf(System.currentTimeMillis() / 1000);
        MyApplicationsActivityTest.add(server, "gifts", "id", "g8", "title", "台灯", "userId", "2", "createdAt", now);

        WeeklyUkActivity screen = Robolectric.buildActivity(WeeklyUkActivity.class).setup().get();
        View stars = MyApplicationsActivityTest.tab(screen, 1);
        // Waits for the giver's nick to appear before reading the count beside it.
        TestServer.await(() -> MyApplicationsActivityTest.shows(stars, "小红"));
        assertEquals("一周内送出1件物品", ((TextView) find(stars, R.id.giveItemNum)).getText().toString());

        find(stars, R.id.button_follow).performClick();
        TestServer.await(() -> "已关注".equals(((TextView) find(stars, R.id.button_follow)).getText().toString()));
        // The stored follow's followee is the gift's owner, user 2.
        assertEquals("2", server.store.list("follows").get(0).get("followee").getAsString());
    }
}
