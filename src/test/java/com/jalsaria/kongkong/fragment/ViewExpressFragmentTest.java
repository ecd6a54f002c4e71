/*
 * Opens the express tracking screen for gift g1 through the generic fragment host. Once the stub
 * server's two tracking records have loaded, it checks the company and waybill lines and that only
 * the first, newest record shows the selected marker.
 */
package com.jalsaria.kongkong.fragment;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalsaria.kongbase.framework.ActionActivity;
import com.jalsaria.kongkong.R;
import com.jalsaria.stubserver.TestServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewExpressFragmentTest {
    @Rule
    public final TestServer server = new TestServer(null);

    @Test
    public void showsTheExpressOfAGiftNewestFirst() throws Exception {
        Bundle args = new Bundle();
        args.putString("adId", "g1");
        ActionActivity activity = Robolectric.buildActivity(ActionActivity.class,
                ActionActivity.createIntent(RuntimeEnvironment.getApplication(), ViewExpressFragment.class, args)).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.express_list);
        // Waiting on the adapter count ensures the response is bound before the header texts are
        // read.
        TestServer.await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("快递公司：顺丰速运", ((TextView) activity.findViewById(R.id.express_company)).getText().toString());
        assertEquals("运单编号：SF1001", ((TextView) activity.findViewById(R.id.express_code)).getText().toString());
        // measure(0, 0) passes UNSPECIFIED specs, and the explicit layout attaches the rows so
        // getChildAt can return them; without a layout the list has no children.
        list.measure(0, 0);
        list.layout(0, 0, 480, 1000);
        View newest = list.getChildAt(0);
        assertEquals("已签收", ((TextView) newest.findViewById(R.id.statusTextView)).getText().toString());
        assertEquals(View.VISIBLE, newest.findViewById(R.id.selectedView).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.selectedView).getVisibility());
    }
}
