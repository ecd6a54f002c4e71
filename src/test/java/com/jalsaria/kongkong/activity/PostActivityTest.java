/*
 * Exercises posting and editing a gift end to end against TestServer with user 1 signed in. Before
 * each test, setUp writes a fixed latitude, longitude and area names into baidu_location, so the
 * screen's area text and region id follow from that setting. fill types the title and content and,
 * when photos are given, lays out the photo grid, taps its first cell and answers the picker with
 * the paths. Results are read back either through GiftApiClient, the way the app reads them, or
 * straight from the server's store.
 */
package com.jalsaria.kongkong.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.jalsaria.bximage.crop.CropImageActivityTest;
import com.jalsaria.kongbase.bxnetwork.GiftApiClient;
import com.jalsaria.kongbase.data.GeneralItem;
import com.jalsaria.kongbase.data.Gift;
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
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PostActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Rule
    public final TestServer server = new TestServer("token-user-1");

    @Before
    public void setUp() throws Exception {
        locateAt(app, "31.23", "121.47", "上海市", "上海市", "黄浦区");
    }

    /** The device's fix: the location stand-in's setting, read at each fix. */
    static void locateAt(Application app, String lat, String lng, String province, String city, String district) {
        app.getSharedPreferences("baidu_location", Context.MODE_PRIVATE).edit().putString("latitude", lat).putString("longitude", lng)
                .putString("province", province).putString("city", city).putString("district", district).commit();
    }

    private static List<GeneralItem> list(String api, String key, String value) throws Exception {
        // Sends one request with a single parameter and an empty body and blocks for the reply.
        // The anonymous TypeToken keeps the generic List<GeneralItem> type for Gson.
        return GiftApiClient.getClient().createRequest(api).addParam(key, value).clearBody()
                .<List<GeneralItem>>build(new TypeToken<List<GeneralItem>>() {
                }.getType()).execute2().getBody();
    }

    private static PostActivity fill(PostActivity post, String title, String content, String... photos) {
        ((EditText) post.findViewById(R.id.titleEditText)).setText(title);
        ((EditText) post.findViewById(R.id.contentEditText)).setText(content);
        if (photos.length > 0) {
            // Measuring and laying out gives the RecyclerView its children; before that,
            // getChildAt(0) has nothing to return.
            post.findViewById(R.id.grid).measure(1000, 1000);
            post.findViewById(R.id.grid).layout(0, 0, 1000, 1000);
            ((RecyclerView) post.findViewById(R.id.grid)).getChildAt(0).performClick();
            shadowOf(post).receiveResult(shadowOf(post).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    new Intent().putExtra("photo_choose_result", new ArrayList<>(Arrays.asList(photos))));
        }
        return post;
    }

    @Test
    public void aGiftPostedWithTwoPhotosAndALocationIsListedInItsCityAndInMyPosts() throws Exception {
        PostActivity post = Robolectric.buildActivity(PostActivity.class).setup().get();
        // The area text joins the province, city and district from setUp with no separator.
        TestServer.await(() -> "上海市上海市黄浦区".equals(((TextView) post.findViewById(R.id.areaTextView)).getText().toString()));
        RecyclerView tags = (RecyclerView) post.findViewById(R.id.tagsRecyclerView);
        // Waits for the four tags to load, then lays the list out so a child exists to click.
        TestServer.await(() -> tags.getAdapter().getItemCount() == 4);
        tags.measure(1000, 1000);
        tags.layout(0, 0, 1000, 1000);
        // The tag at index 1 is the one later expected as the gift's first tag.
        tags.getChildAt(1).performClick();
        fill(post, "一件外套", "九成新，冬天穿", CropImageActivityTest.writeImage(40, 40), CropImageActivityTest.writeImage(30, 50));
        post.findViewById(R.id.submitButton).performClick();
        TestServer.await(post::isFinishing);

        // Exactly one listing is in that city: the new gift.
        List<GeneralItem> city = list("Listing.cityListing/", "cityName", "上海市");
        assertEquals(1, city.size());
        Gift gift = city.get(0).getDisplayData(Gift.class);
        assertEquals("一件外套", gift.getTitle());
        assertEquals(2, gift.getImages().size());
        // Both photos were uploaded; the second image's big URL points at the server's /files/
        // path.
        assertTrue(gift.getImages().get(1).getBig().startsWith("http://" + server.host + "/files/"));
        assertEquals("书籍", gift.getTags().get(0).getTitle());
        // The region id and longitude follow from the fix written in setUp.
        assertEquals("310101", gift.getRegion().getId());
        assertEquals("121.47", gift.getLng());
        // A null status lists the user's gifts, with the new gift first.
        assertEquals(gift.getId(), list("User.userGifts/", "status", null).get(0).getDisplayData(Gift.class).getId());
    }

    @Test
    public void aPostWithoutATitleIsRefusedBeforeSending() throws Exception {
        PostActivity post = Robolectric.buildActivity(PostActivity.class).setup().get();
        // Waits for the region id so that the refusal can only come from the title.
        TestServer.await(() -> post.regionId.length() > 0);
        // A title of one space counts as no title.
        fill(post, " ", "九成新", CropImageActivityTest.writeImage(40, 40)).findViewById(R.id.submitButton).performClick();
        TestServer.await(() -> "请填写标题".equals(LoginActivityTest.latestToast()));
        // Submit stays clickable and the store still holds only the gift it started with.
        assertTrue(post.submitButton.isClickable());
        assertEquals(1, server.store.list("gifts").size());
    }

    @Test
    public void editingMyGiftChangesItAndKeepsItsPhotos() throws Exception {
        PostActivity post = Robolectric.buildActivity(PostActivity.class).setup().get();
        TestServer.await(() -> post.regionId.length() > 0);
        fill(post, "旧书", "一本旧书", CropImageActivityTest.writeImage(40, 40)).findViewById(R.id.submitButton).performClick();
        TestServer.await(post::isFinishing);
        // Index 1 because the existing gift is at 0 and the new one is appended. The later checks
        // read this same object, so they see the server's in-place edit.
        JsonObject stored = server.store.list("gifts").get(1);

        // Passing adId opens the screen in edit mode, loaded with the stored gift.
        PostActivity edit = Robolectric.buildActivity(PostActivity.class,
                new Intent(app, PostActivity.class).putExtra("adId", stored.get("id").getAsString())).setup().get();
        TestServer.await(() -> "旧书".equals(edit.titleEditText.getText().toString()));
        edit.titleEditText.setText("一本新书");
        edit.submitButton.performClick();
        TestServer.await(edit::isFinishing);
        assertEquals("修改成功", LoginActivityTest.latestToast());
        assertEquals("一本新书", stored.get("title").getAsString());
        // The edit kept the single image and added no gift, and uploads still holds at most the
        // one from the first post.
        assertEquals(1, stored.getAsJsonArray("images").size());
        assertEquals(2, server.store.list("gifts").size());
        assertFalse(server.store.list("uploads").size() > 1);
    }
}
