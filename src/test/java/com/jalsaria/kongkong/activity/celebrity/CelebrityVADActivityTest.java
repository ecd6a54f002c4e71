/*
 * Opens a celebrity gift whose apply window began a minute ago and ends in an hour. User 1, who
 * does not own it, applies through the control bar. The test checks the button label before and
 * after, and the adId of the stored application.
 */
package com.jalsaria.kongkong.activity.celebrity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.jalsaria.kongkong.R;
import com.jalsaria.stubserver.TestServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CelebrityVADActivityTest {
    @Rule
    public final TestServer server = new TestServer(null);

    @Test
    public void aCelebritysGiftIsShownAndAppliedFor() throws Exception {
        // Times are in seconds: now - 60 and now + 3600 put the test inside the window.
        long now = System.currentTimeMillis() / 1000;
        server.store.list("gifts").add(JsonParser.parseString("{\"id\":\"c9\",\"title\":\"签名球衣\",\"content\":\"送给球迷\",\"userId\":\"2\",\"status\":0,"
                + "\"name\":\"大明星\",\"identity\":\"球员\",\"startTime\":" + (now - 60) + ",\"endTime\":" + (now + 3600) + "}").getAsJsonObject());
        server.signIn("token-user-1");
        final CelebrityVADActivity page = Robolectric.buildActivity(CelebrityVADActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CelebrityVADActivity.class).putExtra("adId", "c9")).setup().get();
        TestServer.await(() -> "大明星".equals(((TextView) page.findViewById(R.id.name)).getText().toString()));
        final TextView apply = (TextView) page.controlBarFragment.getView().findViewById(R.id.iNeedBtn);
        assertEquals("诚恳申请", apply.getText().toString());
        apply.performClick();
        // Applying asks for confirmation first; btn_confirm on the latest dialog goes ahead.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        // The label change is awaited because the application goes through the server first.
        TestServer.await(() -> "已申请".equals(apply.getText().toString()));
        assertEquals("c9", server.store.list("applications").get(0).get("adId").getAsString());
    }
}
