/*
 * Checks the charity tab with no user token. The test seeds the stub store up to 40 events and
 * expects four section rows plus a first page of 30 events. It reads a count from the first data
 * row, then scrolls to the end until the next page brings the data rows to 44. Finally, the tab's
 * own chat action must send to LoginActivity.
 */
package com.jalsaria.kongkong.fragment.gongyi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalsaria.kongbase.framework.ActionActivity;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.activity.LoginActivity;
import com.jalsaria.kongkong.widgets.recyclerView.BxPullToRefreshRecyclerView;
import com.jalsaria.kongkong.widgets.recyclerView.HeaderFooterAdapter;
import com.jalsaria.stubserver.TestServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CharityFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Rule
    public final TestServer server = new TestServer(null);

    @Test
    public void theTabShowsItsSectionsAndPagesOn() throws Exception {
        for (int i = 3; i <= 40; i++) { // 40 events: a second page of the CharityList source
            // Each copy of the first stored event has every field a row binds, then gets its own
            // id and a count of 0.
            JsonObject event = server.store.list("charityEvents").get(0).deepCopy();
            event.addProperty("id", i);
            event.addProperty("count", 0);
            server.store.list("charityEvents").add(event);
        }
        Activity tab = Robolectric.buildActivity(ActionActivity.class,
                ActionActivity.createIntent(app, CharityFragment.class, new Bundle())).setup().get();
        final RecyclerView list = (RecyclerView) ((BxPullToRefreshRecyclerView) tab.findViewById(R.id.bxPullToRefreshView)).getRefreshableView();
        // The wrapped adapter excludes the header and footer slots that HeaderFooterAdapter adds,
        // so the counts below are data rows only.
        final RecyclerView.Adapter rows = ((HeaderFooterAdapter) list.getAdapter()).getWrappedAdapter();
        TestServer.await(() -> rows.getItemCount() == 4 + 30); // the sections, then the first page of events
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        // Adapter position 1 is the first data row, the sections.
        View count = list.findViewHolderForAdapterPosition(1).itemView; // after the header slot
        assertEquals("8", ((TextView) count.findViewById(R.id.tv_count_9)).getText().toString()); // 5 + 3 items

        TestServer.await(() -> {
            // The scroll sits inside the wait so it repeats on each check, in case an earlier
            // scroll came before the list could load more.
            list.scrollBy(0, 100000); // to the end: the next page
            return rows.getItemCount() == 4 + 40;
        });

        // the chat icon asks a logged-out user to log in
        View page = ((FragmentActivity) tab).getSupportFragmentManager().getFragments().get(0).getView();
        page.findViewById(R.id.right_action).performClick(); // in the tab's own title bar
        assertEquals(LoginActivity.class.getName(), shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
    }
}
