/*
 * Checks the shipping estimate screen. Searching without a receiving region toasts a prompt. Three
 * region levels are then picked in one bottom-list dialog, and the fee text must come back in an
 * alert. pick polls the dialog's list, because each level's items arrive from the stub server
 * after the previous tap.
 */
package com.jalsaria.kongkong.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.AbsListView;
import android.widget.TextView;

import com.jalsaria.kongbase.data.SFRegion;
import com.jalsaria.kongkong.R;
import com.jalsaria.stubserver.TestServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EstimateShippingFeeActivityTest {
    @Rule
    public final TestServer server = new TestServer(null);

    /** Taps the region of this name once the region dialog lists it. */
    static void pick(Dialog dialog, String name) throws Exception {
        AbsListView list = (AbsListView) dialog.findViewById(R.id.bottom_list);
        // A one-element array lets the lambda store the index; -1 means not found yet.
        int[] found = {-1};
        TestServer.await(() -> {
            // The adapter is checked for null first, since the list may have none before the first
            // response; when several items match, the last one wins.
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                if (name.equals(((SFRegion) list.getAdapter().getItem(i)).getName())) {
                    found[0] = i;
                }
            }
            return found[0] >= 0;
        });
        // A null view is passed, and both position and id are the found index.
        list.performItemClick(null, found[0], found[0]);
    }

    @Test
    public void estimatesTheFeeFromTheGiftsRegionToAPickedOne() throws Exception {
        EstimateShippingFeeActivity activity = Robolectric.buildActivity(EstimateShippingFeeActivity.class,
                EstimateShippingFeeActivity.createIntent(RuntimeEnvironment.getApplication(), "西湖区")).setup().get();
        activity.findViewById(R.id.button_search).performClick();
        assertEquals("请选择收件地区", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.input_region_receive).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The same dialog object is used for all three levels, each pick waiting for the next
        // level's name to appear.
        pick(dialog, "广东省");
        pick(dialog, "深圳市");
        pick(dialog, "南山区");
        TextView receive = (TextView) activity.findViewById(R.id.input_region_receive).findViewById(R.id.text);
        // The field joins the three names with " － ", a full-width minus between spaces.
        assertEquals("广东省 － 深圳市 － 南山区", receive.getText().toString());

        activity.findViewById(R.id.button_search).performClick();
        // The fee alert appears only after a server round trip, so it is polled for.
        TestServer.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog fee = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("首重（1公斤）20元，续重每公斤10元", shadowOf(fee).getMessage().toString());
    }
}
