/*
 * Opens the thanks screen for gift "g1" against the stub server and follows the share page it
 * starts. It then checks that the page fills the thanks card from the server's data: the thanks
 * words, the giver and receiver names, the gift line and the giver's counts.
 */
package com.jalsaria.kongkong.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShareActivity;

import com.jalsaria.kongkong.R;
import com.jalsaria.stubserver.TestServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReadThanksActivityTest {
    /**
     * The rule runs the stub server around each test, and the null argument, unlike the token that
     * TopicDetailActivityTest passes, signs no user in.
     */
    @Rule
    public final TestServer server = new TestServer(null);

    @Test
    public void theThanksCardOfAGiftIsShownOnItsSharePage() throws Exception {
        Activity thanks = Robolectric.buildActivity(ReadThanksActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ReadThanksActivity.class).putExtra("adId", "g1")).setup().get();
        // The share page is built from the very intent the thanks screen started, so it gets
        // whatever extras that screen put in.
        final Activity page = Robolectric.buildActivity(OnekeyShareActivity.class, shadowOf(thanks).getNextStartedActivity()).setup().get();
        // Waits on the thanks words because the card is filled only after the server answers; the
        // other fields are then read without waiting.
        TestServer.await(() -> "谢谢你的书".equals(((TextView) page.findViewById(R.id.appreciateWords)).getText().toString()));
        assertEquals("小明", ((TextView) page.findViewById(R.id.giverName)).getText().toString());
        assertEquals("收到您送出的“一本书”并表达感谢", ((TextView) page.findViewById(R.id.giverItemName)).getText().toString());
        assertEquals("小红", ((TextView) page.findViewById(R.id.receiverTextView)).getText().toString());
        // the giver's counts: user 1 gave g1 and was thanked for it
        assertEquals("送出1件闲置", ((TextView) page.findViewById(R.id.donateNumberTextView)).getText().toString());
        assertEquals("收到1封感谢信", ((TextView) page.findViewById(R.id.receiveThanksNumberTextView)).getText().toString());
    }
}
