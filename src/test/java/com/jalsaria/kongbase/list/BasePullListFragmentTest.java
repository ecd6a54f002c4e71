package com.jalsaria.kongbase.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Bundle;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jalsaria.bxwidget.statuslayout.MultiStatusGroup.ViewType;
import com.jalsaria.kongbase.R;
import com.jalsaria.kongbase.bxnetwork.GiftApiClient;
import com.jalsaria.kongbase.data.GeneralItem;
import com.jalsaria.kongbase.framework.ActionActivity;
import com.jalsaria.network.HttpCall;
import com.jalsaria.stubserver.ApiError;
import com.jalsaria.stubserver.Request;
import com.jalsaria.stubserver.Store;
import com.jalsaria.stubserver.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BasePullListFragmentTest {

    /** A list screen of the items that the endpoint named in its arguments answers. */
    public static class ItemListFragment extends BasePullListFragment<GeneralItem> {
        @Override
        protected int getLayoutId() {
            return R.layout.list_layout;
        }

        @Override
        protected int getListViewId() {
            return R.id.bxPullToRefreshView;
        }

        @Override
        protected Class<GeneralItem> getItemClass() {
            return GeneralItem.class;
        }

        @Override
        protected HttpCall.HttpCallBuilder createRequest() {
            return GiftApiClient.getClient().createRequest(getArguments().getString("path")).clearBody();
        }

        @Override
        protected MultiStyleAdapter<GeneralItem> createAdapter() {
            return new MultiStyleAdapter<>(getActivity());
        }
    }

    private TestServer server;
    private final List<JsonObject> items = new ArrayList<>();
    private final List<Request> requests = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        com.jalsaria.track.Tracker.getInstance().init3(RuntimeEnvironment.getApplication(), null); // as the app's start does
        for (int i = 1; i <= 35; i++) {
            JsonObject item = new JsonObject();
            item.addProperty("id", "e" + i);
            items.add(item);
        }
        server.server.on("Items.offset", req -> {
            requests.add(req);
            return Store.array(Store.page(items, req));
        });
        server.server.on("Items.byId", req -> {
            requests.add(req);
            List<JsonObject> page = Store.page(items, req);
            JsonObject result = new JsonObject();
            result.addProperty("endFlag", page.get(page.size() - 1) == items.get(items.size() - 1));
            result.addProperty("lastId", page.get(page.size() - 1).get("id").getAsString());
            result.add("items", Store.array(page));
            return result;
        });
        server.server.on("Items.none", req -> new JsonArray());
        server.server.on("Items.failing", req -> {
            throw new ApiError(ApiError.NOT_FOUND, "没有数据");
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private ItemListFragment open(String path) throws Exception {
        Bundle args = new Bundle();
        args.putString("path", path);
        ActionActivity activity = Robolectric.buildActivity(ActionActivity.class,
                ActionActivity.createIntent(RuntimeEnvironment.getApplication(), ItemListFragment.class, args)).setup().get();
        return (ItemListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.contentLayout);
    }

    private void loadsTwoPages(String path) throws Exception {
        final ItemListFragment fragment = open(path);
        TestServer.await(() -> fragment.adapter.getItemCount() == 30);
        assertEquals("e30", ((GeneralItem) fragment.adapter.getItem(29)).getId());
        fragment.loadMore();
        TestServer.await(() -> fragment.adapter.getItemCount() == 35);
        assertEquals("e35", ((GeneralItem) fragment.adapter.getItem(34)).getId());
    }

    @Test
    public void loadsTheFirstPageAndTheNextByOffsetOrByLastId() throws Exception {
        loadsTwoPages("Items.offset");
        assertEquals("{\"from\":30,\"size\":30}", requests.get(1).param("opts"));
        assertNull(requests.get(1).param("id"));

        requests.clear();
        loadsTwoPages("Items.byId");
        assertEquals("{\"from\":0,\"size\":30}", requests.get(0).param("opts"));
        assertEquals("e30", requests.get(1).param("id"));
        assertEquals("{\"size\":30}", requests.get(1).param("opts"));
    }

    @Test
    public void showsTheEmptyAndTheErrorView() throws Exception {
        final ItemListFragment empty = open("Items.none");
        TestServer.await(() -> empty.refreshView.getTypeView(ViewType.EMPTY).getVisibility() == View.VISIBLE);

        final ItemListFragment failing = open("Items.failing");
        TestServer.await(() -> failing.refreshView.getTypeView(ViewType.ERROR).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, failing.refreshView.getRefreshableView().getVisibility());
    }
}
