/*
 * Checks that picking a province, a city and then a district on the location screen saves the
 * district as the signed-in user's region. Each tap reloads the list with the next level from the
 * stub server, so every row is awaited before it is clicked. The screen finishes after the last
 * level. The saved region is then checked in both the server's user record and the app's
 * UserSession.
 */
package com.jalsaria.kongkong.fragment;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalsaria.kongbase.framework.ActionActivity;
import com.jalsaria.kongbase.manager.UserSession;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.widgets.recyclerView.BxPullToRefreshRecyclerView;
import com.jalsaria.stubserver.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EditLocationFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private TestServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        server.signIn("token-user-1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void drillsDownTheRegionTreeAndSavesTheDistrict() throws Exception {
        ActionActivity host = Robolectric.buildActivity(ActionActivity.class,
                ActionActivity.createIntent(app, EditLocationFragment.class, null)).setup().get();
        RecyclerView list = (RecyclerView) ((BxPullToRefreshRecyclerView) host.findViewById(R.id.bxPullToRefreshView)).getRefreshableView();
        for (String name : new String[] { "浙江省", "杭州市", "西湖区" }) {
            // row returns null until the next level has loaded, which lets await poll.
            TestServer.await(() -> row(list, name) != null);
            row(list, name).performClick();
        }
        // Finishing marks the end of the save; reading the stores any earlier could see the old
        // region.
        TestServer.await(host::isFinishing);
        // The server record and the in-memory session must both carry the same region id.
        assertEquals("330106", server.store.find("users", "1").getAsJsonObject("region").get("id").getAsString());
        assertEquals("330106", UserSession.getInstance().getUser().getRegion().getId());
    }

    /**
     * Scans only the children currently attached; rows without a location_name view are skipped,
     * and null means no match.
     */
    private static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.location_name);
            if (text != null && name.equals(text.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
