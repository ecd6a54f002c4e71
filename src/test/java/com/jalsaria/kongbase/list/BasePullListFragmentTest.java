/*
 * Exercises the paged list fragment through the weekly ranking screen, fed by routes that setUp
 * adds to the stub server. Thirty-five items, e1 to e35, are served two ways. "Items.offset"
 * answers with a bare array, while "Items.byId" wraps the page with endFlag and lastId.
 * "Items.none" answers an empty array and "Items.failing" throws a not-found error. The paging
 * routes record each request so the tests can check the parameters the fragment sends: a first
 * page of 30, then a loadMore that fetches the last 5.
 */
package com.jalsaria.kongbase.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jalsaria.bxwidget.statuslayout.MultiStatusGroup.ViewType;
import com.jalsaria.kongbase.R;
import com.jalsaria.kongbase.data.GeneralItem;
import com.jalsaria.kongbase.framework.ActionActivity;
import com.jalsaria.stubserver.ApiError;
import com.jalsaria.stubserver.Request;
import com.jalsaria.stubserver.Store;
import com.jalsaria.stubserver.TestServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BasePullListFragmentTest {
    @Rule
    public final TestServer server = new TestServer(null);

    /**
     * The full data set, shared by both paging routes.
     */
    private final List<JsonObject> items = new ArrayList<>();
    /**
     * Requests to the two paging routes in arrival order: index 0 is the first page and index 1
     * the loadMore.
     */
    private final List<Request> requests = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        for (int i = 1; i <= 35; i++) {
            JsonObject item = new JsonObject();
            item.addProperty("id", "e" + i);
            items.add(item);
        }
        server.server.on("Items.offset", req -> {
            requests.add(req);
            // Store.page slices items by the request's paging parameters, and the slice goes back
            // as a bare JSON array.
            return Store.array(Store.page(items, req));
        });
        server.server.on("Items.byId", req -> {
            requests.add(req);
            List<JsonObject> page = Store.page(items, req);
            JsonObject result = new JsonObject();
            // endFlag is true when the page ends at the very last item, compared by reference; the
            // first page ends at e30 (false) and the second at e35 (true).
            result.addProperty("endFlag", page.get(page.size() - 1) == items.get(items.size() - 1));
            // lastId is the id of the page's last item, "e30" for the first page, which the
            // fragment must send back as "id" for the next page.
            result.addProperty("lastId", page.get(page.size() - 1).get("id").getAsString());
            result.add("items", Store.array(page));
            return result;
        });
        // These two routes don't record requests; they only drive the empty and error views.
        server.server.on("Items.none", req -> new JsonArray());
        server.server.on("Items.failing", req -> {
            throw new ApiError(ApiError.NOT_FOUND, "没有数据");
        });
    }

    /** The weekly ranking's page (WeeklyPagerAdapter.RankingFragment), a list of what its "api" answers. */
    private BasePullListFragment<GeneralItem> open(String api) throws Exception {
        Bundle args = new Bundle();
        args.putString("api", api);
        // Opens the ranking fragment, found by class name, inside ActionActivity, with the route
        // passed as its "api" argument; the fragment ends up in contentLayout.
        ActionActivity activity = Robolectric.buildActivity(ActionActivity.class, ActionActivity.createIntent(RuntimeEnvironment.getApplication(),
                Class.forName("com.jalsaria.kongkong.activity.WeeklyPagerAdapter$RankingFragment").asSubclass(Fragment.class), args)).setup().get();
        return (BasePullListFragment<GeneralItem>) activity.getSupportFragmentManager().findFragmentById(R.id.contentLayout);
    }

    private void loadsTwoPages(String path) throws Exception {
        final BasePullListFragment<GeneralItem> fragment = open(path);
        // The first page holds 30 items, so the adapter count reaches 30 and position 29 is e30.
        TestServer.await(() -> fragment.adapter.getItemCount() == 30);
        assertEquals("e30", ((GeneralItem) fragment.adapter.getItem(29)).getId());
        // loadMore asks for the next page; 35 items in all leaves 5 on it, ending at e35.
        fragment.loadMore();
        TestServer.await(() -> fragment.adapter.getItemCount() == 35);
        assertEquals("e35", ((GeneralItem) fragment.adapter.getItem(34)).getId());
    }

    @Test
    public void loadsTheFirstPageAndTheNextByOffsetOrByLastId() throws Exception {
        loadsTwoPages("Items.offset");
        // Offset paging: the second request asks from 30 with size 30 and sends no id.
        assertEquals("{\"from\":30,\"size\":30}", requests.get(1).param("opts"));
        assertNull(requests.get(1).param("id"));

        // Cleared so that indices 0 and 1 refer to the second run's requests.
        requests.clear();
        loadsTwoPages("Items.byId");
        // The first request of id paging still carries an offset of 0.
        assertEquals("{\"from\":0,\"size\":30}", requests.get(0).param("opts"));
        // The second request sends the previous lastId, e30, and its opts hold only the size.
        assertEquals("e30", requests.get(1).param("id"));
        assertEquals("{\"size\":30}", requests.get(1).param("opts"));
    }

    @Test
    public void showsTheEmptyAndTheErrorView() throws Exception {
        final BasePullListFragment<GeneralItem> empty = open("Items.none");
        // An empty array answer must end with the EMPTY status view shown.
        TestServer.await(() -> empty.refreshView.getTypeView(ViewType.EMPTY).getVisibility() == View.VISIBLE);

        final BasePullListFragment<GeneralItem> failing = open("Items.failing");
        TestServer.await(() -> failing.refreshView.getTypeView(ViewType.ERROR).getVisibility() == View.VISIBLE);
        // On error the list itself is hidden, not just covered by the error view.
        assertEquals(View.GONE, failing.refreshView.getRefreshableView().getVisibility());
    }
}
