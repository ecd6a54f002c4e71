/*
 * Checks the achievements screen from two sides: the personal tab's third row opens it, and its
 * progress comes from the user's gifts. With user 1 signed in and gift g2 added for that user, the
 * screen has seven rows. The giving goals are 1, 5 and 20, and the header reports two
 * achievements.
 */
package com.jalsaria.kongkong.activity.achv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.support.percent.PercentRelativeLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.fragment.PersonalFragment;
import com.jalsaria.kongkong.fragment.PersonalFragmentTest;
import com.jalsaria.stubserver.TestServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyAchievementActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Rule
    public final TestServer server = new TestServer("token-user-1");

    @Test
    public void thePersonalTabsRowOpensTheAchievements() throws Exception {
        PersonalFragment tab = PersonalFragmentTest.personalTab(app);
        RecyclerView rows = tab.getView().findViewById(R.id.lkk_personal_recycleview);
        // A RecyclerView creates no children until it is measured and laid out, so it is laid out
        // by hand in a tall area to get every row as a child.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 4000);
        // getChildAt(2) depends on the personal list's row order.
        rows.getChildAt(2).findViewById(R.id.send).performClick();
        assertEquals(MyAchievementActivity.class.getName(),
                shadowOf(tab.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void progressComesFromTheUsersGifts() throws Exception {
        JsonObject second = new JsonObject();
        second.addProperty("id", "g2");
        second.addProperty("userId", "1");
        // Together with the gift the server already holds for user 1, this makes two gifts given.
        server.store.list("gifts").add(second);

        MyAchievementActivity screen = Robolectric.buildActivity(MyAchievementActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.list);
        // Waits for all seven rows before layout, so the getChildAt indexes that follow are
        // stable.
        TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 7);
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);

        // giving: 1 reached, then 2 of 5 and 2 of 20
        View atFive = list.getChildAt(2);
        assertEquals("送出5件礼物", ((TextView) atFive.findViewById(R.id.title)).getText().toString());
        PercentRelativeLayout.LayoutParams bar = (PercentRelativeLayout.LayoutParams) atFive.findViewById(R.id.progressIndicator).getLayoutParams();
        // Two gifts against a goal of five fill 2 / 5 = 0.4 of the bar's width.
        assertEquals(0.4f, bar.getPercentLayoutInfo().widthPercent, 0.001f);
        // Row 1, the reached one-gift goal, shows its share button.
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.shareBtn).getVisibility());
        assertEquals("已获得2个成就", ((TextView) screen.findViewById(R.id.achievementText)).getText().toString());
    }
}
