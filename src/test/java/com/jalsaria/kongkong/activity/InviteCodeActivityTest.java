/*
 * Exercises the invite-code screen against TestServer, whose in-memory store the test seeds and
 * inspects directly. The rule starts with nobody signed in; setUp marks user 1 as invitable in the
 * store and then signs that user in. submit builds a fresh screen, types the code and clicks
 * submit. Replies arrive asynchronously, so each check first waits for the expected toast with
 * TestServer.await before reading views or the store.
 */
package com.jalsaria.kongkong.activity;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.jalsaria.kongkong.R;
import com.jalsaria.stubserver.TestServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InviteCodeActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Rule
    public final TestServer server = new TestServer(null);

    @Before
    public void setUp() throws Exception {
        // Edits user 1's record held in the server's store, so later replies about that user carry
        // the flag.
        server.store.find("users", "1").addProperty("canBeInvited", true);
        server.signIn("token-user-1");
    }

    private InviteCodeActivity submit(String code) {
        InviteCodeActivity screen = Robolectric.buildActivity(InviteCodeActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.inviteCodeEditText)).setText(code);
        screen.findViewById(R.id.submitButton).performClick();
        return screen;
    }

    @Test
    public void aCodeIsAcceptedOnceAndRefusedTheSecondTime() throws Exception {
        InviteCodeActivity first = submit("100");
        TestServer.await(() -> "邀请码填写成功".equals(LoginActivityTest.latestToast()));
        assertEquals(View.VISIBLE, first.findViewById(R.id.recommendLayout).getVisibility());
        // The stored invite names the submitting user, id 1, the account behind token-user-1.
        assertEquals("1", server.store.list("invites").get(0).get("userId").getAsString());

        // the same account on a device that does not remember the first code
        app.getSharedPreferences("pref_invited", Context.MODE_PRIVATE).edit().clear().commit();
        InviteCodeActivity second = submit("100");
        TestServer.await(() -> "您已填写过邀请码".equals(LoginActivityTest.latestToast()));
        assertEquals(View.VISIBLE, second.findViewById(R.id.inviteLayout).getVisibility());
        // Still one invite, so the second submission added no record.
        assertEquals(1, server.store.list("invites").size());
    }

    @Test
    public void theQuotaPageShowsTheCodeAndTheInvitedUsers() throws Exception {
        // Seeds one invite with user 1 as the inviter, so the quota page should count one invited
        // user and list one row.
        MyApplicationsActivityTest.add(server, "invites", "inviterId", "1", "userId", "100");
        PersonalCapacityActivity quota = Robolectric.buildActivity(PersonalCapacityActivity.class).setup().get();
        // The code shown is the user's own id, "1". The wait covers the asynchronous load, after
        // which the count and the list are checked without waiting.
        TestServer.await(() -> "1".equals(((TextView) quota.findViewById(R.id.personal_capacity_visit_code)).getText().toString()));
        assertEquals("1", ((TextView) quota.findViewById(R.id.personal_capacity_visit_count_text)).getText().toString());
        assertEquals(1, ((RecyclerView) quota.findViewById(R.id.inviteRecordRecycler)).getAdapter().getItemCount());
    }
}
