/*
 * Follows a received gift from writing its thanks letter to reading the letter back. Gift g2 has a
 * chosen application by user 1, in status 11, and user 1 signs in. The user attaches a photo
 * returned by a faked picker, has a too-short text refused, and then submits a longer one. The
 * test checks the uploaded image URL and the new status. It then replays the next two started
 * activities to read the letter.
 */
package com.jalsaria.kongkong.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShareActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalsaria.bximage.crop.CropImageActivityTest;
import com.jalsaria.kongkong.R;
import com.jalsaria.stubserver.TestServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class WriteThanksActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Rule
    public final TestServer server = new TestServer(null);

    @Before
    public void setUp() throws Exception {
        // Gives the app a known location before any screen starts.
        PostActivityTest.locateAt(app, "30.25", "120.16", "浙江省", "杭州市", "西湖区");
    }

    @Test
    public void thanksForAReceivedGiftIsReadBackOnTheThanksScreen() throws Exception {
        server.store.list("gifts").add(JsonParser.parseString("{\"id\":\"g2\",\"title\":\"一盏台灯\",\"userId\":\"100\","
                + "\"chosenApplication\":{\"id\":\"a2\",\"applicantId\":\"1\",\"status\":11}}").getAsJsonObject());
        server.signIn("token-user-1");
        WriteThanksActivity write = Robolectric.buildActivity(WriteThanksActivity.class,
                new Intent(app, WriteThanksActivity.class).putExtra("adId", "g2")).setup().get();
        TestServer.await(() -> write.gift != null);
        write.takePhotoBtn.performClick();
        // The picker's answer is faked by replaying the recorded request with a list holding one
        // 40 by 30 image written by the crop test helper.
        shadowOf(write).receiveResult(shadowOf(write).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("photo_choose_result", new ArrayList<>(Collections.singletonList(CropImageActivityTest.writeImage(40, 30)))));
        // The screen is ready once both the channel and an enabled finish button are in place
        // after the photo is handled.
        TestServer.await(() -> write.channel != null && write.finishBtn.isEnabled());

        write.thanksWords.setText("台灯很好用，谢谢你");
        write.finishBtn.performClick();
        // The first text has 9 characters, one short of the minimum, so an error is set on the
        // field and the screen stays open. The second has 16 characters.
        assertEquals("请至少输入10个字!", write.thanksWords.getError().toString());
        write.thanksWords.setText("台灯很好用，每天晚上都用，谢谢你");
        write.finishBtn.performClick();
        TestServer.await(write::isFinishing);
        JsonObject letter = server.store.find("gifts", "g2").getAsJsonObject("chosenApplication").getAsJsonObject("thanksLetter");
        // The image must be a URL under this server's files path, meaning the photo was uploaded.
        assertTrue(letter.get("image").getAsString().startsWith("http://" + server.host + "/files/"));
        // Submitting moves the chosen application from status 11 to 12.
        assertEquals(12, server.store.find("gifts", "g2").getAsJsonObject("chosenApplication").get("status").getAsInt());

        // ReadThanksActivity is what the writer started on finishing. The share page is what
        // ReadThanksActivity started in turn, and it shows the letter text.
        Activity thanks = Robolectric.buildActivity(ReadThanksActivity.class, shadowOf(write).getNextStartedActivity()).setup().get();
        Activity page = Robolectric.buildActivity(OnekeyShareActivity.class, shadowOf(thanks).getNextStartedActivity()).setup().get();
        TestServer.await(() -> "台灯很好用，每天晚上都用，谢谢你".equals(((TextView) page.findViewById(R.id.appreciateWords)).getText().toString()));
        assertEquals("小明", ((TextView) page.findViewById(R.id.receiverTextView)).getText().toString());
    }
}
