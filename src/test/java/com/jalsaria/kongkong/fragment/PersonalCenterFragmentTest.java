/*
 * Checks another user's personal center. A gift and an application by user 2 are added to the stub
 * server, and the fragment is opened for that user. Its list first shows what they gave. Tapping
 * the apply tab then switches the list to what they applied for, and the gift row must be gone
 * rather than kept above the new rows.
 */
package com.jalsaria.kongkong.fragment;

import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.os.Bundle;
import android.view.View;

import com.jalsaria.kongbase.data.UserProfile;
import com.jalsaria.kongbase.framework.ActionActivity;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.activity.MyApplicationsActivityTest;
import com.jalsaria.stubserver.TestServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PersonalCenterFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Rule
    public final TestServer server = new TestServer("token-user-1");

    @Test
    public void anotherUsersCenterListsWhatTheyGaveThenWhatTheyAppliedFor() throws Exception {
        // The gift's row text joins its title and content with a space, as the await below
        // expects.
        MyApplicationsActivityTest.add(server, "gifts", "id", "g8", "title", "台灯", "content", "九成新", "userId", "2");
        MyApplicationsActivityTest.add(server, "applications", "id", "a8", "adId", "g1", "applicantId", "2", "status", "1", "reason", "想看这本书");
        Bundle args = new Bundle();
        args.putSerializable(PersonalCenterFragment.ARG_USER,
                new com.google.gson.Gson().fromJson(server.store.find("users", "2"), UserProfile.class));
        ActionActivity host = Robolectric.buildActivity(ActionActivity.class,
                ActionActivity.createIntent(app, PersonalCenterFragment.class, args)).setup().get();
        View page = host.getWindow().getDecorView();

        // The gifts tab is shown first, and its rows arrive asynchronously.
        TestServer.await(() -> MyApplicationsActivityTest.shows(page, "台灯 九成新"));
        page.findViewById(R.id.applyLayout).performClick();
        // The application row shows its reason after a fixed label.
        TestServer.await(() -> MyApplicationsActivityTest.shows(page, "申请理由:想看这本书"));
        assertFalse(MyApplicationsActivityTest.shows(page, "台灯 九成新"));
    }
}
