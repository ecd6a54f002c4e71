/*
 * Seeds one celebrity gift and one application for it, then checks that the celebrity screen pages
 * the gift and shows its owner and applicant count.
 */
package com.jalsaria.kongkong.activity.celebrity;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.TextView;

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
public class CelebrityActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Rule
    public final TestServer server = new TestServer(null);

    @Test
    public void theCelebritiesGiftsArePagedWithTheirApplicantCount() throws Exception {
        // The helper takes the list name and then key and value pairs, all as strings.
        MyApplicationsActivityTest.add(server, "gifts", "id", "c1", "title", "签名书", "userId", "100", "celebrity", "true",
                "name", "林晓", "identity", "作家", "status", "2");
        // The application points at c1 through adId, which gives the count of one applicant.
        MyApplicationsActivityTest.add(server, "applications", "id", "a8", "adId", "c1", "applicantId", "1", "status", "1");
        CelebrityActivity screen = Robolectric.buildActivity(CelebrityActivity.class).setup().get();
        // The page label reads current/total. Waiting for 1/1 covers the load of the single gift.
        TestServer.await(() -> "1/1".equals(((TextView) screen.findViewById(R.id.page)).getText().toString()));
        assertEquals(true, MyApplicationsActivityTest.shows(screen.findViewById(R.id.viewPager), "林晓"));
        assertEquals(true, MyApplicationsActivityTest.shows(screen.findViewById(R.id.viewPager), "1人申请"));
    }
}
