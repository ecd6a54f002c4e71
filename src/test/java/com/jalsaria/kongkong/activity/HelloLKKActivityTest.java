/*
 * Drives HelloLKKActivity under Robolectric, clicking three buttons in turn and checking each
 * launch through the shadow's queue of started intents. Each getNextStartedActivity call removes
 * one intent from that queue, so each click must be followed by its own read, in the same order.
 */
package com.jalsaria.kongkong.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.sharesdk.onekeyshare.OnekeyShareActivity;

import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.fragment.WebViewFragment;
import com.jalsaria.stubserver.TestServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelloLKKActivityTest {
    @Rule
    public final TestServer server = new TestServer("token-user-1");

    @Test
    public void opensTheHelpCentreFeedbackAndTheAppShare() {
        // setup() runs create, start and resume, so the views exist before they are clicked.
        HelloLKKActivity activity = Robolectric.buildActivity(HelloLKKActivity.class).setup().get();
        activity.findViewById(R.id.helpCenterBtn).performClick();
        Intent help = shadowOf(activity).getNextStartedActivity();
        // The help button opens a generic host activity, so the check reads the fragment class and
        // its bundle from the extras rather than from the component.
        assertEquals(WebViewFragment.class, help.getSerializableExtra("fragment_class"));
        assertEquals("http://m.app.example/help-center/", help.getBundleExtra("fragment_bundle").getString("url"));

        activity.findViewById(R.id.feedBackBtn).performClick();
        Intent feedback = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), feedback.getComponent().getClassName());
        assertEquals("lkk_feedback", feedback.getStringExtra("type"));

        // Only the component of the share launch is checked, not its extras.
        activity.findViewById(R.id.promoteLKKBtn).performClick();
        assertEquals(OnekeyShareActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
