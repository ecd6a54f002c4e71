/*
 * Walks the charity screens under Robolectric against the test server: the event list and detail,
 * creating and confirming a donation with a photo item, the login and message checks, adding
 * posted ads, saving an express number, the thank-you card and the category picker. Screens are
 * opened through UriRouter routes from a bare FragmentActivity and built from the intent each
 * route starts. list waits for a pull-to-refresh RecyclerView to load its rows, and row skips the
 * header slot. Several tests read and edit the server's store directly, and its existing events,
 * donations 501 and 502 and users fix the expected texts.
 */
package com.jalsaria.kongkong.framework.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalsaria.bximage.crop.CropImageActivityTest;
import com.base.tools.GsonHelper;
import com.jalsaria.kongbase.data.DonationItem;
import com.jalsaria.kongbase.data.Events;
import com.jalsaria.kongbase.framework.ActionActivity;
import com.jalsaria.kongbase.manager.UserSession;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.activity.FillExpressNumberDonateActivity;
import com.jalsaria.kongkong.activity.JalsariaPhotoActivity;
import com.jalsaria.kongkong.activity.LoginActivity;
import com.jalsaria.kongkong.activity.LoginActivityTest;
import com.jalsaria.kongkong.framework.view.activity.CharityEventDetailActivity;
import com.jalsaria.kongkong.framework.view.activity.MyDonateActivity;
import com.jalsaria.kongkong.framework.view.activity.SelectPostedAdsActivity;
import com.jalsaria.kongkong.framework.view.activity.PostDonateActivity;
import com.jalsaria.kongkong.widgets.FlowLayout;
import com.jalsaria.kongkong.widgets.recyclerView.BxPullToRefreshRecyclerView;
import com.jalsaria.kongkong.widgets.recyclerView.HeaderFooterAdapter;
import com.jalsaria.router.UriRouter;

import cn.sharesdk.onekeyshare.OnekeyShareActivity;
import de.greenrobot.event.EventBus;
import com.jalsaria.stubserver.TestServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

/** The charity screens, opened by the routes that SchemaRegistry registers. */
@RunWith(RobolectricTestRunner.class)
public class CharityScreensTest {
    /**
     * Used to build the explicit intents that open screens without a route.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The same token is later passed to server.signIn after a test clears the session.
     */
    @Rule
    public final TestServer server = new TestServer("token-user-1");

    /** Opens the route and starts the screen it resolves to. */
    static <T extends Activity> T open(Activity from, String uri) {
        // The route only starts an intent on the from activity; the screen is then built from that
        // intent's component, so the route must resolve to an explicit class. The unchecked cast
        // gives the caller the type it expects.
        UriRouter.open(from, uri);
        Intent intent = shadowOf(from).getNextStartedActivity();
        return (T) Robolectric.buildActivity(classOf(intent), intent).setup().get();
    }

    static Class<? extends Activity> classOf(Intent intent) {
        try {
            // A class name that cannot be loaded fails the test as an assertion instead of a
            // checked exception.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The list of a list screen, once it shows at least count rows. */
    static RecyclerView list(final Activity screen, final int count) throws Exception {
        // The refreshable view wraps the RecyclerView, and rows are counted on the wrapped
        // adapter, so the header and footer slots are not counted.
        final RecyclerView list = (RecyclerView) ((BxPullToRefreshRecyclerView) screen.findViewById(R.id.pull_to_refresh_view)).getRefreshableView();
        TestServer.await(() -> {
            // Measured and laid out on each poll in a 480 by 4000 frame, so loaded rows get bound
            // and findViewHolderForAdapterPosition can find them.
            list.measure(0, 0);
            list.layout(0, 0, 480, 4000);
            return ((HeaderFooterAdapter) list.getAdapter()).getWrappedAdapter().getItemCount() >= count;
        });
        return list;
    }

    /** The view of the list's row (after the header slot). */
    static View row(RecyclerView list, int position) {
        // Adapter position 0 is the header, so data row n sits at position n + 1; for example,
        // row(list, 2) is the holder at position 3. Only rows inside the laid-out frame have a
        // holder.
        return list.findViewHolderForAdapterPosition(position + 1).itemView;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void anEventOpensFromTheListToItsDetail() throws Exception {
        Activity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Copies the store's second event 33 times with ids 3 to 35, so with the two existing
        // events the list has 35: a first page of 30 and a second page of 5.
        for (int i = 3; i <= 35; i++) { // 35 events: two pages of 30
            JsonObject event = server.store.list("charityEvents").get(1).deepCopy();
            event.addProperty("id", i);
            server.store.list("charityEvents").add(event);
        }
        Activity events = open(home, "lkk://charityEventList");
        RecyclerView list = list(events, 30);
        list.scrollBy(0, 20000); // to the end: the next page, after the first page's last id
        // Waits for the second page to arrive: 30 + 5 = 35 rows.
        list(events, 35);
        assertEquals(35, ((HeaderFooterAdapter) list.getAdapter()).getWrappedAdapter().getItemCount());
        // Scrolls back past the top so the first row is laid out again before row 0 is read.
        list.scrollBy(0, -40000);
        View first = row(list, 0);
        assertEquals("温暖冬衣", text(first, R.id.tv_title));

        // The row's donate button opens the detail with the event id as a string extra, "1" for
        // the first event.
        first.findViewById(R.id.btn_post_donate).performClick();
        Intent intent = shadowOf(events).getNextStartedActivity();
        assertEquals("1", intent.getStringExtra("eventId"));
        Activity detail = Robolectric.buildActivity(CharityEventDetailActivity.class, intent).setup().get();
        // The detail has at least three rows: the organization row, then a donor section header,
        // then the first donor at row 2.
        RecyclerView rows = list(detail, 3);
        assertEquals("山区助学会", text(row(rows, 0).findViewById(R.id.ly_organization), R.id.tv_title));
        assertEquals("小明", text(row(rows, 2), R.id.tv_user_name)); // the donors, after their section header

        row(rows, 0).findViewById(R.id.tv_donate_rules).performClick();
        // The rules link must show its dialog fragment; shows runs pending work before looking.
        assertTrue(shows(detail, CharityEventDetailFragment.CharityRulesDialog.class));
        detail.findViewById(R.id.btn_share_event).performClick();
        assertEquals(OnekeyShareActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        detail.findViewById(R.id.btn_post_donate).performClick();
        // Donating from the detail starts MyDonateActivity for a result with the same event id,
        // and OK coming back shows the success dialog.
        Intent donate = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(MyDonateActivity.class.getName(), donate.getComponent().getClassName());
        assertEquals("1", donate.getStringExtra("eventId"));
        shadowOf(detail).receiveResult(donate, Activity.RESULT_OK, new Intent());
        assertTrue(shows(detail, MyDonationFragment.SucceedPostDonateDialog.class));
    }

    @Test
    public void aDonationIsCreatedAnItemAddedWithAPhotoAndTheDonationConfirmed() throws Exception {
        Activity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Activity donate = open(home, "lkk://mydonate?eventId=1");
        // The progress dialog hides once the new donation is created; the last entry in the
        // store's donations list is that donation, with status 0.
        TestServer.await(() -> !ShadowDialog.getLatestDialog().isShowing()); // the donation is created
        JsonObject donation = server.store.list("donations").get(server.store.list("donations").size() - 1);
        assertEquals(0, donation.get("status").getAsInt());

        donate.findViewById(R.id.add_new_donate).performClick();
        Intent add = shadowOf(donate).getNextStartedActivityForResult().intent;
        // The item screen gets the new donation's id; 0 is only the default when the extra is
        // missing.
        assertEquals(donation.get("id").getAsLong(), add.getLongExtra("donationId", 0));
        Activity post = Robolectric.buildActivity(PostDonateActivity.class, add).setup().get();
        RecyclerView photos = (RecyclerView) post.findViewById(R.id.grid_donate);
        photos.measure(0, 0);
        // The photo grid is laid out so its first cell, the add cell, has a view holder to click.
        photos.layout(0, 0, 480, 800);
        photos.findViewHolderForAdapterPosition(0).itemView.performClick(); // the add cell
        Intent pick = shadowOf(post).getNextStartedActivityForResult().intent;
        assertEquals(JalsariaPhotoActivity.class.getName(), pick.getComponent().getClassName());
        ArrayList<String> chosen = new ArrayList<>(Collections.singletonList(CropImageActivityTest.writeImage(60, 40)));
        shadowOf(post).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("photo_choose_result", chosen));
        ((EditText) post.findViewById(R.id.contentEditText)).setText("一件毛衣");
        post.findViewById(R.id.submitButton).performClick();
        TestServer.await(post::isFinishing);
        DonationItem item = (DonationItem) shadowOf(post).getResultIntent().getSerializableExtra("arg_post_donate");
        assertEquals("一件毛衣", item.getDesc());
        assertTrue(server.store.files.containsKey(item.getImages().get(0).getBig().replaceAll(".*/files/", "")));
        // edited, as the donation's edit opens it, the item keeps its photo
        Activity edit = Robolectric.buildActivity(PostDonateActivity.class, new Intent(app, PostDonateActivity.class)
                .putExtra("edit_ad_info", item).putExtra("donationId", donation.get("id").getAsLong())).setup().get();
        // Saving an item again, opened as the donation's edit opens it with edit_ad_info and the
        // donation id, must leave exactly one image on the stored item.
        edit.findViewById(R.id.submitButton).performClick();
        TestServer.await(edit::isFinishing);
        assertEquals(1, server.store.find("donationItems", item.getId()).getAsJsonArray("images").size());

        // The item screen's result is handed to the donation screen, which then submits the item
        // with the message.
        shadowOf(donate).receiveResult(add, Activity.RESULT_OK, shadowOf(post).getResultIntent());
        ((EditText) donate.findViewById(R.id.et_donation_message)).setText("给孩子们");
        donate.findViewById(R.id.submitButton).performClick();
        TestServer.await(donate::isFinishing);
        // donation is the store's own object, read before the submit, and these asserts rely on
        // seeing the server's later writes on it: status 1, the message and the item id.
        assertEquals(1, donation.get("status").getAsInt());
        assertEquals("给孩子们", donation.get("message").getAsString());
        assertEquals(item.getId(), donation.getAsJsonArray("items").get(0).getAsString());

        // listed first under my donations, waiting for the sponsor
        View mine = row(list(open(home, "lkk://myDonation"), 3), 0);
        // Row 0 is the new donation, with the event title and the waiting-for-confirmation status.
        assertEquals("温暖冬衣", text(mine, R.id.charityDesc));
        assertEquals("待确认", text(mine, R.id.status_text));
    }

    @Test
    public void donatingNeedsALoginAndAMessage() throws Exception {
        // With the session cleared, the detail's donate button goes to LoginActivity instead of
        // MyDonateActivity.
        UserSession.getInstance().updateSession(null);
        Activity detail = Robolectric.buildActivity(CharityEventDetailActivity.class,
                new Intent(app, CharityEventDetailActivity.class).putExtra("eventId", "1")).setup().get();
        list(detail, 3);
        detail.findViewById(R.id.btn_post_donate).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        // Signs in again with the same token before opening the donation screen straight from an
        // intent.
        server.signIn("token-user-1");
        Activity donate = Robolectric.buildActivity(MyDonateActivity.class,
                new Intent(app, MyDonateActivity.class).putExtra("eventId", "1")).setup().get();
        TestServer.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        donate.findViewById(R.id.add_new_donate).performClick();
        Intent add = shadowOf(donate).getNextStartedActivityForResult().intent;
        // An item parsed from JSON with id 601 comes back as the item screen's result, so the
        // donation has an item and only the message is missing.
        DonationItem item = GsonHelper.getGson().fromJson("{\"id\":\"601\",\"desc\":\"一件羽绒服\"}", DonationItem.class);
        shadowOf(donate).receiveResult(add, Activity.RESULT_OK, new Intent().putExtra("arg_post_donate", item));
        donate.findViewById(R.id.submitButton).performClick(); // without a message
        assertEquals(app.getString(R.string.message_donation_message_empty), ShadowToast.getTextOfLatestToast());
        // The empty message is refused on the spot with its toast, and the screen stays open.
        assertFalse(donate.isFinishing());
    }

    @Test
    public void postedAdsAreAddedToTheDonation() throws Exception {
        // Donation 501 already holds one item, so the added ad is expected at index 1 of its
        // items.
        JsonObject donation = server.store.find("donations", "501");
        Activity select = Robolectric.buildActivity(SelectPostedAdsActivity.class,
                new Intent(app, SelectPostedAdsActivity.class).putExtra("donationId", 501L)).setup().get();
        View gift = row(list(select, 1), 0);
        assertEquals("一本书", text(gift, R.id.title));
        // Clicking the row's content container selects the ad; submit then sends that selection.
        gift.findViewById(R.id.ly_content_container).performClick();
        select.findViewById(R.id.submitButton).performClick();
        TestServer.await(select::isFinishing);

        ArrayList<DonationItem> added = (ArrayList<DonationItem>) shadowOf(select).getResultIntent().getSerializableExtra("selected_ad_list");
        assertEquals("一本书", added.get(0).getDesc());
        assertEquals(added.get(0).getId(), donation.getAsJsonArray("items").get(1).getAsString());
    }

    @Test
    public void aRefusedAddOfPostedAdsIsShownAndTheScreenStays() throws Exception {
        // No donation has id 999, so the add is refused with the message checked below and the
        // screen stays open.
        Activity select = Robolectric.buildActivity(SelectPostedAdsActivity.class,
                new Intent(app, SelectPostedAdsActivity.class).putExtra("donationId", 999L)).setup().get();
        View gift = row(list(select, 1), 0).findViewById(R.id.ly_content_container);
        gift.performClick();
        select.findViewById(R.id.submitButton).performClick();
        // The refusal uses the app's custom toast, so its text is read through latestToast.
        TestServer.await(() -> "数据不存在".equals(LoginActivityTest.latestToast()));
        assertFalse(select.isFinishing());
        gift.performClick(); // the choice outlives the screen; the next test starts without it
    }

    @Test
    public void anExpressNumberIsSavedForAConfirmedDonation() throws Exception {
        Activity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Activity donations = open(home, "lkk://myDonation");
        RecyclerView list = list(donations, 2);
        View confirmed = row(list, 1); // donation 501, confirmed by the sponsor
        assertEquals("已确认，请寄出", text(confirmed, R.id.status_text));
        // A confirmed donation's action button opens the express-number form.
        confirmed.findViewById(R.id.btn_action).performClick();
        Activity fill = Robolectric.buildActivity(FillExpressNumberDonateActivity.class, shadowOf(donations).getNextStartedActivity()).setup().get();

        fill.findViewById(R.id.companyLayout).performClick();
        // The company field starts a company picker for a result, built here as an ActionActivity
        // from that intent.
        Intent choose = shadowOf(fill).getNextStartedActivityForResult().intent;
        Activity companies = Robolectric.buildActivity(ActionActivity.class, choose).setup().get();
        final RecyclerView vendors = (RecyclerView) ((BxPullToRefreshRecyclerView) companies.findViewById(R.id.bxPullToRefreshView)).getRefreshableView();
        // Waits for more than four company rows before laying out, so the row after the
        // recommended label is loaded.
        TestServer.await(() -> vendors.getAdapter().getItemCount() > 4);
        vendors.measure(0, 0);
        vendors.layout(0, 0, 480, 2000);
        row(vendors, 1).performClick(); // 顺丰速运, under the recommended label
        // The picker's result is handed to the form, which then shows the chosen company.
        shadowOf(fill).receiveResult(choose, Activity.RESULT_OK, shadowOf(companies).getResultIntent());
        assertEquals("顺丰速运", ((TextView) fill.findViewById(R.id.companyTextView)).getText().toString());
        ((EditText) fill.findViewById(R.id.expressCodeEditText)).setText("SF3003");
        fill.findViewById(R.id.submitButton).performClick();
        TestServer.await(fill::isFinishing);

        // Read again from the store after the submit: the express code and sf, the vendor key of
        // the chosen company.
        JsonObject donation = server.store.find("donations", "501");
        assertEquals("SF3003", donation.get("express").getAsString());
        assertEquals("sf", donation.get("vendor").getAsString());
        assertEquals("运送中", text(row(list, 1), R.id.status_text)); // the list heard of it
        row(list, 1).findViewById(R.id.btn_action).performClick(); // 查看物流
        // The tracking screen fills in its company line after loading, so the wait reads it from
        // the decor view.
        Activity express = Robolectric.buildActivity(ActionActivity.class, shadowOf(donations).getNextStartedActivity()).setup().get();
        TestServer.await(() -> "快递公司：顺丰速运".equals(text(express.getWindow().getDecorView(), R.id.express_company)));
    }

    @Test
    public void theThankYouCardShowsTheDonorAndTheLetter() throws Exception {
        Activity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Activity thanks = open(home, "lkk://donationThank?donationId=502");
        // The thank-you screen starts the share card only after its data loads, so the test waits
        // for that started intent.
        TestServer.await(() -> shadowOf(thanks).peekNextStartedActivity() != null);
        Activity card = Robolectric.buildActivity(OnekeyShareActivity.class, shadowOf(thanks).getNextStartedActivity()).setup().get();
        // Runs pending main-thread work so the card has filled in its views.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("小明", ((TextView) card.findViewById(R.id.user_name)).getText().toString());
        assertEquals("感谢您捐赠的三本童话书", ((TextView) card.findViewById(R.id.appreciateWords)).getText().toString());
        assertEquals("城市读书会", ((TextView) card.findViewById(R.id.charityName)).getText().toString());
    }

    /** The screen that asked for a category: it hears the choice on the EventBus. */
    public static class Asker {
        /**
         * Stays null until an EventCheckedCate arrives.
         */
        String tag;

        /**
         * EventBus finds this method by its onEventMainThread name and event type, and calls it on
         * the main thread.
         */
        public void onEventMainThread(Events.EventCheckedCate event) {
            tag = event.getTag();
        }
    }

    @Test
    public void aPickedCategoryReachesTheScreenThatAsked() throws Exception {
        Asker asker = new Asker();
        // Registered before the picker opens and unregistered at the end, so the picker's event
        // reaches it.
        EventBus.getDefault().register(asker);
        Activity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The data source url is encoded so it fits as one query value in the route, and cateTag
        // is left empty.
        String source = Uri.encode("http://" + server.host + "/api/Category.tree/");
        Activity picker = open(home, "lkk://categoryconfig?dataSourceUrl=" + source + "&cateTag=");
        final RecyclerView tops = (RecyclerView) picker.findViewById(R.id.recycler_view);
        // The loaded tree has exactly one top-level category.
        TestServer.await(() -> tops.getAdapter() != null && tops.getAdapter().getItemCount() == 1);
        tops.measure(0, 0);
        tops.layout(0, 0, 480, 800);
        // Each top row holds its own ListView of middle categories under the recycler_view id.
        ListView middles = (ListView) tops.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recycler_view);
        // performItemClick with a view taken from the adapter fires the list's click listener for
        // position 0 without a layout pass.
        middles.performItemClick(middles.getAdapter().getView(0, null, middles), 0, 0); // 上衣: its tags show
        FlowLayout tags = (FlowLayout) picker.findViewById(R.id.flow_layout_tags);
        assertEquals("毛衣", ((CheckBox) tags.getChildAt(0)).getText().toString());

        tags.getChildAt(0).performClick();
        // The tag arrives as the path of ids, a colon, then the name: here ids 1, 11 and 111, then
        // 毛衣.
        assertEquals("1-11-111:毛衣", asker.tag);
        assertTrue(picker.isFinishing());
        EventBus.getDefault().unregister(asker);
    }

    /** Whether the screen shows a dialog fragment of this class. */
    static boolean shows(Activity screen, Class<?> dialog) {
        // Runs pending main-thread work first, so a dialog shown by a click is added to the
        // fragment manager before the scan.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            // isInstance lets subclasses of the given dialog class count too.
            if (dialog.isInstance(f)) {
                return true;
            }
        }
        return false;
    }
}
