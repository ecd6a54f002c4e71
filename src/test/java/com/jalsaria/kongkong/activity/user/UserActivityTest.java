/*
 * Drives the user profile screen against a stub server and reads on-screen text through a small
 * helper. One test opens user 2's page and waits for the profile to load. It then follows the user
 * and opens the follower list, which runs in a generic ActionActivity built from the intent the
 * page started. The other test inflates a standalone avatar widget with the page as its context
 * and checks that tapping it starts a UserActivity carrying the avatar's user. Server replies
 * arrive asynchronously, so every check that depends on them polls with TestServer.await.
 */
package com.jalsaria.kongkong.activity.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.jalsaria.kongbase.data.UserProfile;
import com.jalsaria.kongbase.framework.ActionActivity;
import com.jalsaria.kongbase.widgets.AvatarImageView;
import com.jalsaria.kongkong.R;
import com.jalsaria.stubserver.TestServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Declared as a rule, so JUnit sets the stub server up before each test and takes it down
     * after.
     */
    @Rule
    public final TestServer server = new TestServer("token-user-1");

    /**
     * The cast also covers Button views such as the follow button, since Button extends TextView.
     */
    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void followingAUserRaisesTheirFollowerCountAndListsTheFollower() throws Exception {
        UserActivity page = Robolectric.buildActivity(UserActivity.class, UserActivity.intentWithUserId(app, "2")).setup().get();
        // The name field fills only after the profile request returns, so the test waits for it
        // before reading the counts.
        TestServer.await(() -> "小红".equals(text(page, R.id.name)));
        assertEquals("0", text(page, R.id.focused_count_text));
        // The day count is whole days since the given epoch second, plus one: at 1500172800
        // seconds it is 172800 / 86400 + 1 = 3.
        assertEquals("加入乐空空" + ((System.currentTimeMillis() / 1000 - 1500000000) / 86400 + 1) + "天", text(page, R.id.days));

        page.findViewById(R.id.button_follow).performClick();
        TestServer.await(() -> "1".equals(text(page, R.id.focused_count_text)));
        assertEquals("已关注", text(page, R.id.button_follow));

        page.findViewById(R.id.focused_count_layout).performClick();
        // Robolectric only records the follower list's start, so the intent the page fired is
        // rebuilt here into a live ActionActivity.
        ActionActivity followers = Robolectric.buildActivity(ActionActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        // findText walks the whole decor view, so the follower's row is found wherever the list
        // places it.
        TestServer.await(() -> findText(followers.getWindow().getDecorView(), "小明"));
    }

    @Test
    public void anAvatarOpensItsUsersPage() {
        UserActivity page = Robolectric.buildActivity(UserActivity.class, UserActivity.intentWithUserId(app, "2")).setup().get();
        // Inflating with a null parent gives a detached row, but the avatar still has the page as
        // its context, so its click is recorded as a start from the page.
        AvatarImageView avatar = (AvatarImageView) LayoutInflater.from(page).inflate(R.layout.item_invite_record, null).findViewById(R.id.avatar);
        // Only id and nick are set; every other profile field keeps its default.
        UserProfile user = new com.google.gson.Gson().fromJson("{\"id\":\"100\",\"nick\":\"乐空空客服\"}", UserProfile.class);
        avatar.setUser(user);
        avatar.performClick();

        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(UserActivity.class.getName(), opened.getComponent().getClassName());
        // The UserProfile travels as a serializable extra under the "user" key.
        assertEquals("100", ((UserProfile) opened.getSerializableExtra("user")).getId());
    }

    /** Whether the view or one of its descendants shows the text. */
    private static boolean findText(android.view.View view, String text) {
        // Depth-first: a matching TextView returns at once, otherwise each child of a group is
        // searched in order and the first hit stops the walk; a view that is neither a match nor a
        // group gives false.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (findText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
