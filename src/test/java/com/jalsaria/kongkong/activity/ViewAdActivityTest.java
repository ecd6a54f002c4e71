/*
 * Drives the gift detail screen against an in-process server store that setUp seeds with three
 * things: gift g9 owned by user 1, with three images and a red packet; user 93 with a session
 * token; and an address that is also saved locally as the last used one. Each test opens the
 * screen through open(), which waits until the gift has loaded. It then acts on views or on
 * fragment views and checks both the screen and the JSON records the server keeps. The longest
 * test walks a whole hand-over: user 93 applies, user 1 chooses that application, and user 93 is
 * then offered the chat.
 */
package com.jalsaria.kongkong.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalsaria.kongbase.data.Address;
import com.jalsaria.kongbase.data.Events;
import com.jalsaria.kongbase.data.LastUsedAddress;
import com.jalsaria.kongbase.framework.ActionActivity;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.fragment.dialog.RedPacketDialogFragment;
import com.jalsaria.stubserver.TestServer;
import com.base.tools.GsonHelper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class ViewAdActivityTest {
    /**
     * A rule, so every test gets a fresh server and store. It is created with null, so requests
     * are unsigned until a test calls signIn.
     */
    @Rule
    public final TestServer server = new TestServer(null);

    @Before
    public void setUp() throws Exception {
        // Both sizes point at the same file on this server, so images load locally. The object is
        // repeated three times to give the gift three images.
        String image = "{\"big\":\"http://" + server.host + "/files/a.jpg\",\"square\":\"http://" + server.host + "/files/a.jpg\"}";
        // The gift's userId is 1, so user 1 gets the owner's control bar and user 93 gets the
        // applicant's bar.
        server.store.list("gifts").add(json("{\"id\":\"g9\",\"title\":\"台灯\",\"content\":\"九成新\",\"userId\":\"1\",\"status\":0,"
                + "\"createdAt\":1500000000,\"images\":[" + image + "," + image + "," + image + "],"
                + "\"redPacket\":{\"title\":\"抢红包\",\"desc\":\"帮我点赞\",\"shareLink\":\"http://" + server.host + "/rp\"}}"));
        server.store.list("users").add(json("{\"id\":\"93\",\"nick\":\"小刚\",\"avatar\":\"\"}"));
        // Maps this token to user 93, which is what signIn("token-user-93") relies on.
        server.store.sessions.put("token-user-93", "93");
        JsonObject address = json("{\"id\":\"ad3\",\"userId\":\"93\",\"name\":\"小刚\",\"mobile\":\"13800000003\",\"detail\":\"人民路2号\",\"status\":\"1\"}");
        server.store.list("addresses").add(address);
        // The same address is kept locally as the last used one; the hand-over test expects the
        // stored application to carry id ad3.
        new LastUsedAddress(GsonHelper.getGson().fromJson(address, Address.class)).save();
    }

    @Test
    public void aGiftOpenedByItsIdShowsItsDetailAndImagesAndHotComment() throws Exception {
        // Seeded before open() so that the hot comment fragment finds it when the page first
        // loads.
        server.store.list("comments").add(json("{\"id\":\"m1\",\"targetId\":\"g9\",\"userId\":\"2\",\"content\":\"好东西\",\"likes\":[]}"));
        final ViewAdActivity page = open();
        assertEquals("好东西", ((TextView) fragmentView(page, R.id.VadHotCommentFragment).findViewById(R.id.reason)).getText().toString());
        assertEquals("台灯 九成新", ((TextView) page.findViewById(R.id.desc)).getText().toString());
        assertEquals("小明", ((TextView) page.findViewById(R.id.giverName)).getText().toString());
        // the first image full width, the two others side by side
        TestServer.await(() -> page.findViewById(R.id.right_image) != null);
        assertEquals(View.VISIBLE, page.findViewById(R.id.image).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.right_image).getVisibility());
    }

    @Test
    public void tappingTheThirdImageOpensTheGalleryAtIt() throws Exception {
        final ViewAdActivity page = open();
        TestServer.await(() -> page.findViewById(R.id.right_image) != null);
        page.findViewById(R.id.right_image).performClick();
        Intent gallery = shadowOf(page).getNextStartedActivity();
        assertNotNull("the gallery opens", gallery);
        assertEquals(BigGalleryActivity.class.getName(), gallery.getComponent().getClassName());
        // Index 2 is the third image, counting from zero: image is index 0 and right_image is the
        // last of the three.
        assertEquals(2, gallery.getIntExtra("selected_index", -1));
        // All three images are handed over, so the gallery can page from the tapped one to the
        // others.
        assertEquals(3, gallery.getParcelableArrayListExtra("rich_media_uris").size());
    }

    @Test
    public void aSecondUserAppliesAndTheGiverChoosesTheApplication() throws Exception {
        server.signIn("token-user-93");
        ViewAdActivity page = open();
        fragmentView(page, R.id.otherControlBarFragment).findViewById(R.id.iNeedBtn).performClick();
        // no credit guarantee yet: the user is told, and goes on
        TestServer.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the dialog button, which is what starts
        // the apply form for a result.
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric only records started activities, so the recorded intent is replayed into a
        // real ApplyDonateActivity.
        Intent form = shadowOf(page).getNextStartedActivityForResult().intent;
        final ApplyDonateActivity apply = Robolectric.buildActivity(ApplyDonateActivity.class, form).setup().get();
        ((EditText) apply.findViewById(R.id.reasonEditText)).setText("孩子写作业用");
        apply.findViewById(R.id.applyButton).performClick();
        // The application is sent to the server, so the test waits for the form to finish before
        // reading its result code.
        TestServer.await(apply::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(apply).getResultCode());
        // back on the gift's page, the gift's red packet is offered for sharing
        shadowOf(page).receiveResult(form, Activity.RESULT_OK, shadowOf(apply).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is found by tag; its desc argument comes from the gift's redPacket.desc
        // seeded in setUp.
        RedPacketDialogFragment packet = (RedPacketDialogFragment) page.getSupportFragmentManager().findFragmentByTag("red_packet_dialog");
        assertEquals("帮我点赞", packet.getArguments().getString("desc"));

        // Signing in as user 1, the gift's owner, makes a freshly opened page list the applicants.
        server.signIn("token-user-1");
        final ViewAdActivity giver = open();
        // text() returns null until the applicant row exists, so this one wait covers both loading
        // and binding.
        TestServer.await(() -> "孩子写作业用".equals(text(giver, R.id.applicantsList, R.id.reason)));
        giver.findViewById(R.id.applicantsTitleLayout).performClick();
        // The applicants title starts an ActionActivity for a result; it is built from that
        // recorded intent, just as the apply form was.
        final ActionActivity list = Robolectric.buildActivity(ActionActivity.class,
                shadowOf(giver).getNextStartedActivityForResult().intent).setup().get();
        TestServer.await(() -> "选TA".equals(text(list, android.R.id.content, R.id.button_action_2)));
        list.findViewById(R.id.button_action_2).performClick();
        // Choosing an applicant shows a bottom list of delivery types. Item 1 is stored as
        // deliverType "1".
        ListView types = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.bottom_list);
        shadowOf(types).performItemClick(1); // face to face
        JsonObject application = server.store.list("applications").get(0);
        // application is the live object held in the store, so the wait sees the server's later
        // writes. Waiting on deliverType, the field the choice adds, comes before reading status
        // and address from it.
        TestServer.await(() -> application.has("deliverType"));
        assertEquals(10, application.get("status").getAsInt());
        assertEquals("1", application.get("deliverType").getAsString());
        assertEquals("ad3", application.getAsJsonObject("address").get("id").getAsString());
        // the chosen applicant's row under 我申请的 offers the chat
        server.signIn("token-user-93");
        View mine = MyApplicationsActivityTest.tab(Robolectric.buildActivity(MyApplicationsActivity.class).setup().get(), 0);
        TestServer.await(() -> MyApplicationsActivityTest.shows(mine, "聊一聊"));
    }

    @Test
    public void likeAndUnlikeChangeTheCount() throws Exception {
        server.signIn("token-user-93");
        ViewAdActivity page = open();
        final View bar = fragmentView(page, R.id.otherControlBarFragment);
        bar.findViewById(R.id.likeButton).performClick();
        // After one like the label shows 1. After the unlike it falls back to the word 赞 rather
        // than 0.
        TestServer.await(() -> "1".equals(((TextView) bar.findViewById(R.id.likeText)).getText().toString()));
        // likedBy on the stored gift holds user ids. A second click removes 93 and leaves an empty
        // array.
        assertEquals("[\"93\"]", server.store.find("gifts", "g9").get("likedBy").toString());
        bar.findViewById(R.id.likeButton).performClick();
        TestServer.await(() -> "赞".equals(((TextView) bar.findViewById(R.id.likeText)).getText().toString()));
        assertEquals("[]", server.store.find("gifts", "g9").get("likedBy").toString());
    }

    @Test
    public void anEmptyApplyReasonIsRefused() throws Exception {
        server.signIn("token-user-93");
        // Opens the form directly with adId, skipping the detail page, because only the form's
        // check is under test here.
        ApplyDonateActivity apply = Robolectric.buildActivity(ApplyDonateActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ApplyDonateActivity.class).putExtra("adId", "g9")).setup().get();
        ((EditText) apply.findViewById(R.id.reasonEditText)).setText("  ");
        // A reason made only of spaces counts as empty. The form refuses it, stays open and stores
        // no application.
        apply.findViewById(R.id.applyButton).performClick();
        TestServer.await(() -> ShadowToast.getLatestToast() != null);
        // The toast has a custom view, so its text is read from the mbMessage child.
        assertEquals("请填写申请理由", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.mbMessage)).getText().toString());
        assertFalse(apply.isFinishing());
        assertTrue(server.store.list("applications").isEmpty());
    }

    @Test
    public void theGiverDeletesTheGiftAndItLeavesTheLists() throws Exception {
        // GiftList registers on the default EventBus to capture the id carried by the event the
        // delete posts.
        GiftList list = new GiftList();
        EventBus.getDefault().register(list);
        server.signIn("token-user-1");
        final ViewAdActivity page = open();
        fragmentView(page, R.id.myControlBarFragment).findViewById(R.id.delete).performClick();
        // Deleting asks for confirmation; btn_confirm on the latest dialog goes ahead with it.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        TestServer.await(page::isFinishing);
        // Unregistering before the asserts means a failing assert cannot leave this subscriber on
        // the shared default bus.
        EventBus.getDefault().unregister(list);
        assertEquals("g9", list.gone);
        // The gift must also be gone from the server's store, not only from lists that heard the
        // event.
        assertTrue(server.store.list("gifts").stream().noneMatch(g -> g.get("id").getAsString().equals("g9")));
    }

    /** A list of gifts, as the home list hears of a gift that must go. */
    public static class GiftList {
        /**
         * Package-private so that the test reads it directly; it stays null unless the event
         * arrives.
         */
        String gone;

        /**
         * This EventBus finds handlers by the onEventMainThread name and the event's type. A
         * different method name would silently stop delivery.
         */
        public void onEventMainThread(Events.EventMakeGiftInvisible event) {
            gone = event.giftId;
        }
    }

    /**
     * Waiting on the gift field means the server's reply has been bound before the caller looks at
     * any views.
     */
    private ViewAdActivity open() throws Exception {
        final ViewAdActivity page = Robolectric.buildActivity(ViewAdActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ViewAdActivity.class).putExtra("adId", "g9")).setup().get();
        TestServer.await(() -> page.gift != null);
        return page;
    }

    /**
     * Fragments are found by their container id. Callers need the fragment to have created its
     * view already, or the lookup below throws.
     */
    private static View fragmentView(ViewAdActivity page, int id) {
        Fragment fragment = page.getSupportFragmentManager().findFragmentById(id);
        return fragment.getView();
    }

    /**
     * Returns null while the child is missing, so it can be polled inside await. The parent view
     * itself must already exist.
     */
    private static String text(Activity activity, int parent, int id) {
        View view = activity.findViewById(parent).findViewById(id);
        return view == null ? null : ((TextView) view).getText().toString();
    }

    /**
     * Parses test JSON into a JsonObject that can be added straight to the store's lists.
     */
    private static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }
}
