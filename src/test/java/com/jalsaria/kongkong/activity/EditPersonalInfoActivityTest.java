/*
 * Walks the personal-info screen's edit flows against the stub server as user 1. Each flow taps a
 * row, builds the started activity from the intent Robolectric recorded, and drives it until it
 * finishes. The info screen is then paused and resumed before its rows are read. setUp rebuilds
 * the controller and activity for every test, so tests never share screens. Store lookups confirm
 * what the server saved.
 */
package com.jalsaria.kongkong.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalsaria.kongbase.framework.ActionActivity;
import com.jalsaria.kongbase.manager.UserSession;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.activity.bindMobile.ModifyMobileActivity;
import com.jalsaria.kongkong.widgets.ItemWithTextAndIcon;
import com.jalsaria.kongkong.wxapi.WXEntryActivity;
import com.jalsaria.stubserver.TestServer;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class EditPersonalInfoActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Rule
    public final TestServer server = new TestServer("token-user-1");

    /**
     * Kept so a test can pause and resume the same info screen after its sub-screens finish.
     */
    private ActivityController<EditPersonalInfoActivity> controller;
    private EditPersonalInfoActivity info;

    @Before
    public void setUp() throws Exception {
        controller = Robolectric.buildActivity(EditPersonalInfoActivity.class).setup();
        info = controller.get();
    }

    private String row(int id) {
        // Reads the right-hand value of an ItemWithTextAndIcon row, where the saved value is
        // shown.
        return ((ItemWithTextAndIcon) info.findViewById(id)).getRightText();
    }

    /** Taps the list row showing this text. */
    private static void tapRow(RecyclerView list, String text) {
        // Lays the list out at 480x1600 px on every call, because the content changes after each
        // tap and only laid-out children can be found and clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        // Matches on the location_name view. Children without one are skipped, and the first match
        // wins.
        for (int i = 0; i < list.getChildCount(); i++) {
            View name = list.getChildAt(i).findViewById(R.id.location_name);
            if (name != null && text.equals(((TextView) name).getText().toString())) {
                list.getChildAt(i).performClick();
                return;
            }
        }
        // There is no polling here, so the wanted row must already be loaded when this is called.
        throw new AssertionError("no row " + text);
    }

    @Test
    public void nickGenderSignatureAndRegionAreSavedAndShown() throws Exception {
        info.findViewById(R.id.nickname).performClick();
        SetNickNameActivity nick = Robolectric.buildActivity(SetNickNameActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
        ((EditText) nick.findViewById(R.id.nickname)).setText("小明明");
        nick.findViewById(R.id.button_text).performClick();
        // Polling isFinishing waits for each sub-screen to close before the next flow starts from
        // the info screen.
        TestServer.await(nick::isFinishing);

        info.findViewById(R.id.gender).performClick();
        ModifyGenderActivity gender = Robolectric.buildActivity(ModifyGenderActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
        // The starting gender's mark is checked before the tap that changes it.
        assertEquals(View.VISIBLE, gender.findViewById(R.id.male_image).getVisibility());
        gender.findViewById(R.id.female_layout).performClick();
        TestServer.await(gender::isFinishing);

        info.findViewById(R.id.sign).performClick();
        ModifySignActivity sign = Robolectric.buildActivity(ModifySignActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
        ((EditText) sign.findViewById(R.id.edit_sign)).setText("送人玫瑰");
        sign.findViewById(R.id.commit_btn_sign).performClick();
        TestServer.await(sign::isFinishing);

        info.findViewById(R.id.location).performClick();
        // The picker was started for a result, so its request is kept and the result is handed
        // back with receiveResult below, since the two activities are built separately.
        ShadowActivity.IntentForResult toRegion = shadowOf(info).getNextStartedActivityForResult();
        ActionActivity picker = Robolectric.buildActivity(ActionActivity.class, toRegion.intent).setup().get();
        RecyclerView list = (RecyclerView) ((PullToRefreshBase) picker.findViewById(R.id.bxPullToRefreshView)).getRefreshableView();
        // Three taps, one per level; the row text awaited below lists the same three names in
        // order.
        tapRow(list, "北京市");
        tapRow(list, "北京市");
        tapRow(list, "朝阳区");
        shadowOf(info).receiveResult(toRegion.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The row shows each name followed by a space, and it changes only after a server round
        // trip, hence the poll.
        TestServer.await(() -> "北京市 北京市 朝阳区 ".equals(row(R.id.location)));

        // Pausing and resuming the same activity checks that the saved values are shown again on
        // resume.
        controller.pause().resume();
        assertEquals("小明明", row(R.id.nickname));
        assertEquals("女", row(R.id.gender));
        assertEquals("送人玫瑰", row(R.id.sign));
        assertEquals("送人玫瑰", server.store.find("users", "1").get("signature").getAsString());
    }

    @Test
    public void theMobileIsChangedAfterTheOldNumberIsVerified() throws Exception {
        // The number is masked, with its middle four digits replaced by asterisks; for example,
        // 13800000001 shows as 138****0001.
        assertEquals("138****0001", row(R.id.tel));
        info.findViewById(R.id.tel).performClick();
        ModifyMobileActivity mobile = Robolectric.buildActivity(ModifyMobileActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
        mobile.findViewById(R.id.send_text).performClick();
        // The stub server records each sent code in its mobileCodes object, keyed by number, and
        // the test reads the code from there.
        TestServer.await(() -> server.store.object("mobileCodes").has("13800000001"));
        ((EditText) mobile.findViewById(R.id.verify_code)).setText(server.store.object("mobileCodes").get("13800000001").getAsString());
        mobile.findViewById(R.id.bind_text).performClick();
        // After the first bind step the session's mobile is empty until a new number is bound.
        TestServer.await(() -> UserSession.getInstance().getMobile().isEmpty());

        ((EditText) mobile.findViewById(R.id.mobile_edit_text)).setText("13700000007");
        mobile.findViewById(R.id.send_text).performClick();
        TestServer.await(() -> server.store.object("mobileCodes").has("13700000007"));
        ((EditText) mobile.findViewById(R.id.verify_code)).setText(server.store.object("mobileCodes").get("13700000007").getAsString());
        mobile.findViewById(R.id.bind_text).performClick();
        TestServer.await(mobile::isFinishing);

        controller.pause().resume();
        // 13700000007 is masked the same way, as 137****0007.
        assertEquals("137****0007", row(R.id.tel));
    }

    @Test
    public void weChatIsBoundToTheSignedInAccount() throws Exception {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Installs a package under that name, so the screen's check for the client app passes;
        // before the tap the already-bound label is hidden.
        shadowOf(app.getPackageManager()).installPackage(weChat);
        assertEquals(View.GONE, info.findViewById(R.id.weixin_already_bind).getVisibility());

        info.findViewById(R.id.weixin_bind).performClick();
        // The bind tap's intent is read from the application's shadow, not the activity's, so it
        // was started through the application context.
        Robolectric.buildActivity(WXEntryActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // The info screen finishes after binding, so a fresh instance is built below to check the
        // bound state.
        TestServer.await(info::isFinishing);

        assertTrue(server.store.find("users", "1").has("wechatId"));
        EditPersonalInfoActivity again = Robolectric.buildActivity(EditPersonalInfoActivity.class).setup().get();
        // The assertion is "not visible" rather than GONE, so INVISIBLE would also pass.
        assertFalse(again.findViewById(R.id.weixin_bind).getVisibility() == View.VISIBLE);
    }
}
