/*
 * Drives the personal tab through the app's generic fragment host against a stub server whose rule
 * is built with the token "token-user-1". The tab must show that user's name, sent and thanks
 * counts and a seven-row menu. After logout from SettingsActivity it must flip to its logged-out
 * state and send a tap on the profile area to LoginActivity. personalTab is public and static so
 * other tests can reuse the same loaded tab.
 */
package com.jalsaria.kongkong.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalsaria.kongbase.framework.ActionActivity;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.activity.LoginActivity;
import com.jalsaria.kongkong.activity.SettingsActivity;
import com.jalsaria.stubserver.TestServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PersonalFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Rule
    public final TestServer server = new TestServer("token-user-1");

    /** The personal tab, hosted as the app hosts a fragment screen, with its data loaded. */
    public static PersonalFragment personalTab(Application app) throws Exception {
        ActionActivity host = Robolectric.buildActivity(ActionActivity.class,
                ActionActivity.createIntent(app, PersonalFragment.class, null)).setup().get();
        // The test relies on the tab being the first fragment the host's manager lists.
        PersonalFragment tab = (PersonalFragment) host.getSupportFragmentManager().getFragments().get(0);
        // More than two rows means the server's answer has reached the adapter; returning earlier
        // would hand callers a list that is still filling.
        TestServer.await(() -> ((RecyclerView) tab.getView().findViewById(R.id.lkk_personal_recycleview)).getAdapter().getItemCount() > 2);
        return tab;
    }

    @Test
    public void theTabShowsTheUserAndAfterLogoutSendsToLogin() throws Exception {
        PersonalFragment tab = personalTab(app);
        View page = tab.getView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.state_login).getVisibility());
        assertEquals("小明", ((TextView) page.findViewById(R.id.name)).getText().toString());
        // the user's gift and the thanks it brought, counted by User.badge
        TestServer.await(() -> "送出 1".equals(((TextView) page.findViewById(R.id.sent_count)).getText().toString()));
        assertEquals("收到感谢 1", ((TextView) page.findViewById(R.id.appreciated_count)).getText().toString());
        // Seven menu rows once the logged-in data is bound, which is more than the two that
        // personalTab waited past.
        assertEquals(7, ((RecyclerView) page.findViewById(R.id.lkk_personal_recycleview)).getAdapter().getItemCount());

        // Logout happens on a separate SettingsActivity, so the tab learns of it only through what
        // that click posts; draining the main looper next lets that reach the tab before its
        // visibilities are checked.
        Robolectric.buildActivity(SettingsActivity.class).setup().get().findViewById(R.id.logout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, page.findViewById(R.id.state_unlogin).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.state_login).getVisibility());
        page.findViewById(R.id.personal_info).performClick();
        // getNextStartedActivity reads the start that Robolectric recorded on the tab's host
        // activity instead of launching it.
        assertEquals(LoginActivity.class.getName(), shadowOf(tab.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }
}
