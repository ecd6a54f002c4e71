/*
 * Checks the courier phone list: it loads vendors from the stub server, and tapping a row's phone
 * button starts a dial intent whose number has no dashes. The package manager is told first that a
 * dial handler exists. The list is laid out by hand so its rows can be read.
 */
package com.jalsaria.kongkong.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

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
public class ExpressPhoneFragmentTest {
    @Rule
    public final TestServer server = new TestServer(null);

    @Test
    public void listsTheVendorsAndDialsOneWithoutDashes() throws Exception {
        Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4006095554"));
        // Registering a ResolveInfo for this exact intent makes a package-manager lookup for it
        // succeed in the test.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(dial, new ResolveInfo());
        ActionActivity activity = Robolectric.buildActivity(ActionActivity.class,
                ActionActivity.createIntent(RuntimeEnvironment.getApplication(), ExpressPhoneFragment.class, null)).setup().get();
        final RecyclerView list = (RecyclerView) ((BxPullToRefreshRecyclerView) activity.findViewById(R.id.bxPullToRefreshView)).getRefreshableView();
        // the header, then the recommended vendors and the others
        TestServer.await(() -> list.getAdapter().getItemCount() >= 4);
        // Measuring with zero specs, which mean UNSPECIFIED, and then laying out at 480 by 2000
        // creates children for the loaded rows.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        // Child 3 is the fourth row, after the header and the earlier vendors; the name check pins
        // which vendor it is.
        View row = list.getChildAt(3);
        assertEquals("圆通速递", ((TextView) row.findViewById(R.id.tvName)).getText().toString());
        row.findViewById(R.id.id_btn_phone).performClick();
        // Only the data URI is compared, so the number dialled must be the dash-free one set
        // above.
        assertEquals(dial.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }
}
