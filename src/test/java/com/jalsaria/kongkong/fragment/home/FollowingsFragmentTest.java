/*
 * Opens the followings list of user 1, with the rule's token "token-user-1", when that user
 * follows no one. The screen must show its empty state with recommended user cards. Following from
 * the first card must relabel its button and add one record to the store's follows list.
 */
package com.jalsaria.kongkong.fragment.home;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalsaria.kongbase.bxnetwork.internal.JalsariaGiftHost;
import com.jalsaria.kongbase.framework.ActionActivity;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.activity.MyApplicationsActivityTest;
import com.jalsaria.stubserver.TestServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FollowingsFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Rule
    public final TestServer server = new TestServer("token-user-1");

    @Test
    public void withNoFollowingsUsersAreRecommendedAndFollowedFromTheirCard() throws Exception {
        Bundle args = new Bundle();
        // The fragment reads its source from arg_url, so the followings endpoint is built from the
        // app's host with the user id added as a query.
        args.putString("arg_url", JalsariaGiftHost.getInstance().getUrl("Follow.followings/") + "?userId=1");
        ActionActivity host = Robolectric.buildActivity(ActionActivity.class,
                ActionActivity.createIntent(app, FollowingsFragment.class, args)).setup().get();
        RecyclerView cards = host.findViewById(R.id.recommendList);
        // Waits for both names so the cards are bound, using the text check that
        // MyApplicationsActivityTest shares.
        TestServer.await(() -> MyApplicationsActivityTest.shows(cards, "小红") && MyApplicationsActivityTest.shows(cards, "乐空空客服"));
        assertEquals(View.VISIBLE, host.findViewById(R.id.empty_container).getVisibility());

        // findViewById on the RecyclerView returns the first match among its children, so this is
        // the first card's button.
        TextView follow = cards.findViewById(R.id.button_follow);
        follow.performClick();
        TestServer.await(() -> "已关注".equals(follow.getText().toString()));
        // Exactly one record: the single click made a single follow.
        assertEquals(1, server.store.list("follows").size());
    }
}
