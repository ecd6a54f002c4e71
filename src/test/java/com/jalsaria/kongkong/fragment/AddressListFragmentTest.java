/*
 * Walks the address list screen through a full cycle against a stub server: it creates a first
 * address from an empty list, adds a second, edits one, deletes the default and picks one. The
 * list lives in an ActionActivity, and each add or edit opens a CreateAddressActivity for result.
 * The helper submit runs that screen by hand and feeds its result back to the list, which then
 * reloads. Rows are counted and found by laying the RecyclerView out at a fixed size and scanning
 * its children for name views. Each server-backed change is awaited before the next step.
 */
package com.jalsaria.kongkong.fragment;

import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.jalsaria.kongbase.data.Address;
import com.jalsaria.kongbase.data.CityArea;
import com.jalsaria.kongbase.data.LastUsedAddress;
import com.jalsaria.kongbase.framework.ActionActivity;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.activity.CreateAddressActivity;
import com.jalsaria.stubserver.TestServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AddressListFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Rule
    public final TestServer server = new TestServer("token-user-1");

    /**
     * Each call builds a fresh screen, which loads the list from the server again.
     */
    private ActionActivity addressList() {
        return Robolectric.buildActivity(ActionActivity.class, ActionActivity.createIntent(app, AddressListFragment.class, null)).setup().get();
    }

    /** The list's rows, laid out. */
    private static RecyclerView rows(ActionActivity host) {
        // The list is measured and laid out at a fixed 480 by 1600 on every call, so its children
        // match the current adapter contents before they are scanned.
        RecyclerView list = (RecyclerView) ((PullToRefreshBase) host.findViewById(R.id.bxPullToRefreshView)).getRefreshableView();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list;
    }

    private static int count(ActionActivity host) {
        RecyclerView list = rows(host);
        int count = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only children with a name view are counted, which leaves header or footer rows out.
            count += list.getChildAt(i).findViewById(R.id.name) != null ? 1 : 0;
        }
        return count;
    }

    private static View row(ActionActivity host, String name) {
        RecyclerView list = rows(host);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = (TextView) list.getChildAt(i).findViewById(R.id.name);
            if (view != null && name.equals(view.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        // Throws rather than returning null when no row shows the name.
        throw new AssertionError("no row " + name);
    }

    /** Fills the form, picking the region in its dialog, submits it, and hands its result to the list. */
    private void submit(ActionActivity host, ShadowActivity.IntentForResult form, String name, String detail, String... region) throws Exception {
        // The form is built from the intent the list started, so its result can be returned under
        // the same request.
        CreateAddressActivity screen = Robolectric.buildActivity(CreateAddressActivity.class, form.intent).setup().get();
        ((EditText) screen.findViewById(R.id.nameEditText)).setText(name);
        ((EditText) screen.findViewById(R.id.mobileEditText)).setText("13900000001");
        ((EditText) screen.findViewById(R.id.detailAddressEditText)).setText(detail);
        // With no region names the form keeps the region it already has, as when editing.
        if (region.length > 0) {
            screen.findViewById(R.id.selectAreaLayout).performClick();
            AbsListView areas = (AbsListView) ShadowDialog.getLatestDialog().findViewById(R.id.bottom_list);
            // Each name is looked up in the dialog's list as it stands at that moment, so the
            // names go from province down to district; a name not found gets no click.
            for (String area : region) {
                for (int i = 0; i < areas.getCount(); i++) {
                    if (area.equals(((CityArea) areas.getItemAtPosition(i)).getName())) {
                        areas.performItemClick(null, i, i);
                        break;
                    }
                }
            }
        }
        screen.findViewById(R.id.submit).performClick();
        // The screen finishes only after the save request returns, so this wait covers the server
        // round trip.
        TestServer.await(screen::isFinishing);
        // Passing the same request intent lets the host match the result to its request; the data
        // is whatever the form set as its result.
        shadowOf(host).receiveResult(form.intent, RESULT_OK, shadowOf(screen).getResultIntent());
    }

    private static boolean isDefault(View row) {
        return row.findViewById(R.id.default_address).getVisibility() == View.VISIBLE;
    }

    @Test
    public void anAddressIsCreatedEditedMadeDefaultDeletedAndChosen() throws Exception {
        // an empty list opens the form for a first address
        ActionActivity host = addressList();
        // The form is started only after the empty list has loaded, hence the wait.
        TestServer.await(() -> shadowOf(host).peekNextStartedActivityForResult() != null);
        submit(host, shadowOf(host).getNextStartedActivityForResult(), "张三", "人民路1号", "浙江省", "杭州市", "西湖区");
        TestServer.await(() -> count(host) == 1);
        // The address line joins the region names and the detail with no separators.
        assertEquals("浙江省杭州市西湖区人民路1号", ((TextView) row(host, "张三").findViewById(R.id.address)).getText().toString());

        // The base layout's right action opens the form for a new address.
        host.findViewById(com.jalsaria.kongbase.R.id.right_action).performClick();
        submit(host, shadowOf(host).getNextStartedActivityForResult(), "李四", "中山路2号", "北京市", "北京市", "朝阳区");
        TestServer.await(() -> count(host) == 2);
        // The first address stays the default after a second is added.
        assertTrue(isDefault(row(host, "张三")));
        assertTrue(!isDefault(row(host, "李四")));

        row(host, "李四").findViewById(R.id.edit_address).performClick();
        // No region names are given, so only the detail changes.
        submit(host, shadowOf(host).getNextStartedActivityForResult(), "李四", "中山路3号");
        TestServer.await(() -> ((TextView) row(host, "李四").findViewById(R.id.address)).getText().toString().endsWith("中山路3号"));

        // deleting the default address makes the other one the default
        row(host, "张三").findViewById(R.id.delete_address).performClick();
        // Deleting first asks for confirmation in a dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveBtn).performClick();
        TestServer.await(() -> count(host) == 1);
        // A fresh screen reloads from the server, so the default seen here is the one the server
        // holds.
        ActionActivity again = addressList();
        TestServer.await(() -> count(again) == 1 && isDefault(row(again, "李四")));

        // choosing an address returns it and keeps it as the last used one
        row(again, "李四").performClick();
        // Tapping a row ends the screen at once, without waiting for the server.
        assertTrue(again.isFinishing());
        Address chosen = (Address) shadowOf(again).getResultIntent().getSerializableExtra("result");
        // The stored last-used address must have the same id as the one returned.
        assertEquals(chosen.getId(), new LastUsedAddress(null).load().getAddress().getId());
    }
}
