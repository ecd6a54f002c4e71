/*
 * Checks the search result screen against a stub server. Gifts are added to the server's "gifts"
 * list, and a keyword is passed in the fragment's arguments. The screen must then list matching
 * users in a nested list and matching gifts, each under a section title. The second test adds five
 * users and expects the nested list to end in a "更多" entry. Clicking that entry starts
 * UserSearchFragment, which lists every match. open waits for a row count and then lays the list
 * out so getChildAt can reach the rows.
 */
package com.jalsaria.kongkong.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalsaria.kongbase.framework.ActionActivity;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.widgets.recyclerView.BxPullToRefreshRecyclerView;
import com.jalsaria.stubserver.TestServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchResultFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Built with a null token, so these searches run with no user token.
     */
    @Rule
    public final TestServer server = new TestServer(null);

    /**
     * Call before open so the first search already finds the gift; every gift is owned by user 1.
     */
    private void gift(String id, String title) {
        JsonObject gift = new JsonObject();
        gift.addProperty("id", id);
        gift.addProperty("title", title);
        gift.addProperty("userId", "1");
        server.store.list("gifts").add(gift);
    }

    /** Opens the screen and lays its list out once it holds count rows. */
    private static RecyclerView open(Intent intent, int count) throws Exception {
        ActionActivity screen = Robolectric.buildActivity(ActionActivity.class, intent).setup().get();
        RecyclerView list = (RecyclerView) ((BxPullToRefreshRecyclerView) screen.findViewById(R.id.bxPullToRefreshView)).getRefreshableView();
        TestServer.await(() -> list.getAdapter().getItemCount() == count);
        // A spec of 0 is UNSPECIFIED, so the list is 480px wide with no height limit. Laying it
        // out 3000px tall attaches every row as a child, so getChildAt indices follow adapter
        // positions.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 480, 3000);
        return list;
    }

    @Test
    public void aKeywordFindsTheGiftsByTitleAndTheUsersByNick() throws Exception {
        gift("g2", "小书包");
        gift("g3", "一件大衣");
        Bundle args = new Bundle();
        args.putString("keyword", "小");
        // the list's header and footer, the users' title and row, the gifts' title and the gift
        RecyclerView list = open(ActionActivity.createIntent(app, SearchResultFragment.class, args), 6);

        // Child 0 is the header, so child 1 is the first section title.
        assertEquals("相关用户", ((TextView) list.getChildAt(1)).getText().toString());
        RecyclerView users = list.getChildAt(2).findViewById(R.id.lkk_adlist_search_user_for_title_recyclerview);
        // Two users match in the server's own data, with 小红 second.
        assertEquals(2, users.getAdapter().getItemCount());
        assertEquals("小红", ((TextView) users.getChildAt(1).findViewById(R.id.name)).getText().toString());
        assertEquals("相关闲置", ((TextView) list.getChildAt(3)).getText().toString());
        assertEquals("小书包", ((TextView) list.getChildAt(4).findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void moreThanFiveUsersEndInAMoreEntryThatListsThemAll() throws Exception {
        for (int i = 0; i < 5; i++) {
            JsonObject user = new JsonObject();
            user.addProperty("id", "u" + i);
            user.addProperty("nick", "小" + i);
            user.addProperty("gender", "1");
            server.store.list("users").add(user);
        }
        Bundle args = new Bundle();
        args.putString("keyword", "小");
        // Four rows here because no gift was added: header, users' title, users' row and footer.
        RecyclerView users = open(ActionActivity.createIntent(app, SearchResultFragment.class, args), 4)
                .getChildAt(2).findViewById(R.id.lkk_adlist_search_user_for_title_recyclerview);
        // Two users from the server's own data plus five added make seven matches, but only five
        // are shown, followed by the more entry at index 5.
        assertEquals(6, users.getAdapter().getItemCount());
        assertEquals("更多", ((TextView) users.getChildAt(5).findViewById(R.id.name)).getText().toString());
        users.getChildAt(5).performClick();

        // The more entry's start is recorded on the application's shadow, not on the screen's
        // activity.
        Intent more = shadowOf(app).getNextStartedActivity();
        // The generic host reads the fragment to show from the fragment_class extra.
        assertEquals(UserSearchFragment.class, more.getSerializableExtra("fragment_class"));
        // Nine rows: header, the seven matching users (the two existing ones, then 小0 to 小4) and
        // footer, which puts 小4 at child 7.
        RecyclerView all = open(more, 9);
        assertEquals("小4", ((TextView) all.getChildAt(7).findViewById(R.id.name)).getText().toString());
    }
}
