/*
 * Drives the login screens under Robolectric against the test server. Mobile login goes through
 * ModifyMobileActivity, with each code read straight from the server's store, and a new user then
 * goes on through the avatar and nickname screens. Other tests check that empty numbers and wrong
 * codes are refused, and that the login button reaches WXEntryActivity. Each screen is built from
 * the intent the screen before it started, and results go back through receiveResult, so every
 * step depends on the intent recorded by the one before. latestToast reads the app's custom toast
 * view and is also used by other tests.
 */
package com.jalsaria.kongkong.activity;

import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.jalsaria.bximage.crop.CropImageActivityTest;
import com.jalsaria.kongbase.manager.UserSession;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.activity.bindMobile.ModifyMobileActivity;
import com.jalsaria.kongkong.fragment.PersonalFragment;
import com.jalsaria.kongkong.fragment.PersonalFragmentTest;
import com.jalsaria.kongkong.wxapi.WXEntryActivity;
import com.jalsaria.stubserver.TestServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * Used to install a package in the shadow package manager and to read activities started from
     * the application context.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Rule
    public final TestServer server = new TestServer(null);

    /** The text of the app's latest toast (ToastHelper). */
    public static String latestToast() {
        // Returns null before any toast is shown; otherwise the text is read from the toast's own
        // view by the mbMessage id, not from the toast itself.
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.mbMessage)).getText().toString();
    }

    /**
     * The mobile screen is started for a result, so the login screen can later be sent that
     * result; it is built from exactly that intent.
     */
    private ModifyMobileActivity mobileLogin(LoginActivity login) {
        login.findViewById(R.id.login_mobile).performClick();
        return Robolectric.buildActivity(ModifyMobileActivity.class, shadowOf(login).getNextStartedActivityForResult().intent).setup().get();
    }

    /** Types the number and asks for a code; returns the code the server made for it. */
    private String requestCode(ModifyMobileActivity screen, String mobile) throws Exception {
        ((EditText) screen.findViewById(R.id.mobile_edit_text)).setText(mobile);
        screen.findViewById(R.id.send_text).performClick();
        // Waits for the sent-code toast before reading the store, so the code is there when it is
        // read.
        TestServer.await(() -> "验证码已发送".equals(latestToast()));
        // The store is locked while reading, since it is written from the server's side while the
        // test runs.
        synchronized (server.store) {
            return server.store.object("mobileCodes").get(mobile).getAsString();
        }
    }

    @Test
    public void aNewUserLogsInByMobileThenSetsAvatarAndNick() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ModifyMobileActivity mobile = mobileLogin(login);
        ((EditText) mobile.findViewById(R.id.verify_code)).setText(requestCode(mobile, "13900000009"));
        mobile.findViewById(R.id.bind_text).performClick();
        // The mobile screen finishes after a correct code, yet the session is still logged out: a
        // new user must first set an avatar and a nick.
        TestServer.await(mobile::isFinishing);
        assertFalse(UserSession.getInstance().isLoggedIn());

        // SetAvatarActivity is built from the intent the finished mobile screen started.
        SetAvatarActivity avatar = Robolectric.buildActivity(SetAvatarActivity.class, shadowOf(mobile).getNextStartedActivity()).setup().get();
        avatar.findViewById(R.id.avatar).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(avatar).getNextStartedActivityForResult();
        String photo = CropImageActivityTest.writeImage(60, 60);
        // Answers the picker the way the photo chooser does, with a one-item list of a written 60
        // by 60 image under photo_choose_result.
        shadowOf(avatar).receiveResult(pick.intent, RESULT_OK,
                new Intent().putExtra("photo_choose_result", new ArrayList<>(Collections.singletonList(photo))));
        // Choosing a photo starts the cropper with that path as image-path, and its result returns
        // the same path as the saved crop.
        ShadowActivity.IntentForResult crop = shadowOf(avatar).getNextStartedActivityForResult();
        assertEquals(photo, crop.intent.getStringExtra("image-path"));
        shadowOf(avatar).receiveResult(crop.intent, RESULT_OK, new Intent().putExtra("image-save-path", photo));
        // Next turns enabled only some time after the crop result; the avatar url checked later,
        // under the server's files path, shows that the photo was uploaded in between.
        TestServer.await(() -> avatar.findViewById(R.id.nextButton).isEnabled());
        avatar.findViewById(R.id.nextButton).performClick();

        ShadowActivity.IntentForResult toNick = shadowOf(avatar).getNextStartedActivityForResult();
        SetNickNameActivity nick = Robolectric.buildActivity(SetNickNameActivity.class, toNick.intent).setup().get();
        // The right action opens the invite-code dialog; confirming code 1 makes the server record
        // the invite checked at the end.
        nick.findViewById(R.id.right_action).performClick();
        Dialog invite = ShadowDialog.getLatestDialog();
        ((EditText) invite.findViewById(R.id.visit_code_dialog_edit_text)).setText("1");
        invite.findViewById(R.id.dialog_visit_code_button).performClick();
        ((EditText) nick.findViewById(R.id.nickname)).setText("新朋友");
        nick.findViewById(R.id.button_text).performClick();
        TestServer.await(nick::isFinishing);
        // An OK result from the nickname screen finishes the avatar screen, and OK on the login
        // screen's pending request then completes the login.
        shadowOf(avatar).receiveResult(toNick.intent, RESULT_OK, null);
        assertTrue(avatar.isFinishing());
        shadowOf(login).receiveResult(shadowOf(login).peekNextStartedActivity(), RESULT_OK, new Intent());

        assertTrue(UserSession.getInstance().isLoggedIn());
        assertTrue(UserSession.getInstance().getAvatar().startsWith("http://" + server.host + "/files/"));
        // The invite reaches the store some time after the flow ends, so the test waits for it
        // before reading its userId.
        TestServer.await(() -> server.store.list("invites").size() == 1);
        assertEquals(UserSession.getInstance().getUserId(), server.store.list("invites").get(0).get("userId").getAsString());
        // The personal tab is built fresh and must show the nick set above.
        PersonalFragment tab = PersonalFragmentTest.personalTab(app);
        assertEquals("新朋友", ((TextView) tab.getView().findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void aWrongCodeIsRefusedWithItsMessageAndTheRightOneLogsIn() throws Exception {
        ModifyMobileActivity mobile = mobileLogin(Robolectric.buildActivity(LoginActivity.class).setup().get());
        String code = requestCode(mobile, "13800000001");
        ((EditText) mobile.findViewById(R.id.verify_code)).setText(code.equals("0000") ? "1111" : "0000");
        mobile.findViewById(R.id.bind_text).performClick();

        TestServer.await(() -> "验证码错误".equals(latestToast()));
        // A refused code keeps the screen open and the session logged out, so the same screen can
        // retry.
        assertFalse(mobile.isFinishing());
        assertFalse(UserSession.getInstance().isLoggedIn());

        // the right code logs the user in at once
        ((EditText) mobile.findViewById(R.id.verify_code)).setText(code);
        mobile.findViewById(R.id.bind_text).performClick();
        TestServer.await(mobile::isFinishing);
        // This number's user already has the nick 小明, so the right code signs that user in with no
        // avatar or nickname step.
        assertEquals("小明", UserSession.getInstance().getNick());
    }

    @Test
    public void anEmptyMobileNumberIsRefusedBeforeAnyRequest() {
        ModifyMobileActivity mobile = mobileLogin(Robolectric.buildActivity(LoginActivity.class).setup().get());
        // With no number the send button starts out disabled; clicking it anyway must still show
        // the format toast and send no request, as the empty mobileCodes object shows.
        assertFalse(mobile.findViewById(R.id.send_text).isEnabled());
        mobile.findViewById(R.id.send_text).performClick();
        // Runs pending main-thread work so the toast exists before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals("联系电话格式不正确", latestToast());
        assertEquals(0, server.store.object("mobileCodes").size());
    }

    @Test
    public void weChatLoginThroughTheStandInSignsUpOnceThenSignsIn() throws Exception {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Registers a package under this name in the shadow package manager, after which the login
        // button starts the activity the test builds as WXEntryActivity.
        shadowOf(app.getPackageManager()).installPackage(weChat);

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_button).performClick();
        // The entry activity is started from the application context, so its intent is read from
        // the app's shadow, not from the login screen.
        Robolectric.buildActivity(WXEntryActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        TestServer.await(login::isFinishing);
        // The first sign-in finishes the login screen and opens the nickname screen with 微信用户 as
        // its default name.
        SetNickNameActivity nick = Robolectric.buildActivity(SetNickNameActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        assertEquals("微信用户", ((EditText) nick.findViewById(R.id.nickname)).getText().toString());
        ((EditText) nick.findViewById(R.id.nickname)).setText("微信朋友");
        nick.findViewById(R.id.button_text).performClick();
        TestServer.await(nick::isFinishing);
        // a new user goes on to bind a mobile
        assertEquals(ModifyMobileActivity.class.getName(), shadowOf(nick).getNextStartedActivity().getComponent().getClassName());
        assertEquals("微信朋友", UserSession.getInstance().getNick());

        UserSession.getInstance().logout();
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        again.findViewById(R.id.login_button).performClick();
        Robolectric.buildActivity(WXEntryActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        TestServer.await(again::isFinishing);
        // After logout, the second sign-in finishes the login screen and the session comes back
        // with the nick chosen at sign-up, so the server kept the user from the first round.
        assertEquals("微信朋友", UserSession.getInstance().getNick());
    }
}
