/*
 * Drives ShareHelper and ShareDialog under Robolectric. Each call starts the share page from the
 * test's screen, sharePage turns that started Intent into a running OnekeyShareActivity, and find
 * locates its buttons by their visible text. Results are read from the ShareSDK platforms'
 * getShared records, from a listener, from the image the page loads from TestServer, or from the
 * ContentResolver's recorded inserts. Every test gets a fresh plain Activity from startApp as its
 * screen.
 */
package com.jalsaria.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShareActivity;
import cn.sharesdk.onekeyshare.ShareContentComponent;

import com.jalsaria.stubserver.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareHelperTest {
    /**
     * The host screen; its shadow's started activities yield the share page's Intent.
     */
    private Activity screen;

    @Before
    public void startApp() {
        screen = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The share page that ShareHelper opened. */
    private Activity sharePage() {
        // getNextStartedActivity consumes the Intent, so each share call pairs with exactly one
        // sharePage call.
        Activity page = Robolectric.buildActivity(OnekeyShareActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        // Lets work posted to the main looper during setup run before the test touches the page's
        // views.
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    /** The view under view that shows this text. */
    public static View find(View view, String text) {
        // Depth-first search returning the first view in child order whose text is exactly equal,
        // or null. Buttons extend TextView, so they match too.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        // The loop condition checks for a ViewGroup on every pass, so a plain view never enters
        // the loop.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void linkShareReachesThePlatformWithItsTitleAndLink() {
        // as the personal tab's web pages (WebViewFragment) share their link
        ShareHelper.showShare(screen, "帮助中心", "常见问题", "http://m.app.example/help-center/",
                "http://img.example/logo.png", null, false);
        Activity page = sharePage();
        Platform wechat = ShareSDK.getPlatform("Wechat");
        // Counting from the current size keeps the check valid even if the same platform object
        // already holds earlier shares.
        int before = wechat.getShared().size();
        find(page.getWindow().getDecorView(), "微信好友").performClick();

        assertEquals(before + 1, wechat.getShared().size());
        // The new record sits at index before, the first slot after any earlier entries.
        HashMap<String, Object> shared = wechat.getShared().get(before);
        assertEquals("帮助中心", shared.get("title"));
        assertEquals("常见问题", shared.get("text"));
        assertEquals("http://m.app.example/help-center/", shared.get("url"));
    }

    @Test
    public void cancellingTheSharePageSharesNothing() {
        ShareHelper.showShare(screen, "t", "s", "http://a.example/", "", null, false);
        Activity page = sharePage();
        int before = 0;
        // Shares are summed over all platforms, so a share to any one of them would change the
        // total.
        for (Platform platform : ShareSDK.getPlatformList()) {
            before += platform.getShared().size();
        }
        ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        int after = 0;
        for (Platform platform : ShareSDK.getPlatformList()) {
            after += platform.getShared().size();
        }
        assertEquals(before, after);
        assertTrue(page.isFinishing());
    }

    @Test
    public void qrCodeShareLoadsTheQrImageFromTheServer() throws Exception {
        // Started by hand rather than as a @Rule, so only this test runs a server; finally stops
        // it even when an assertion fails.
        TestServer server = TestServer.start();
        try {
            // as the personal tab's share-app item (PersonalDataAdapter) calls it
            ShareHelper.showQrCodeShare(screen, "小明", "");
            Activity page = sharePage();
            assertEquals("小明", ((TextView) page.findViewById(R.id.name)).getText().toString());
            final ImageView qrCode = (ImageView) page.findViewById(R.id.qrcode);
            // await keeps running the main looper so the image load's callback can set the
            // drawable.
            TestServer.await(() -> qrCode.getDrawable() != null);
            // the image of the url that Mobile.qrImageUrl answered, not the bundled default
            Object url = ReflectionHelpers.getField(qrCode.getTag(), "model");
            // The host prefix shows the address points at the stub server's /qr path, with the
            // text in its query.
            assertTrue(url.toString().startsWith("http://" + server.host + "/qr?text="));
        } finally {
            server.stop();
        }
    }

    @Test
    public void thanksCardIsSavedToTheGalleryAsAnImage() throws Exception {
        ContentResolver resolver = screen.getContentResolver();
        final LinearLayout card = new LinearLayout(screen);
        card.addView(new TextView(screen));
        // The component wraps card, and its fillContentView sets the text that the saved image
        // must hold.
        ShareHelper.showThanksShare(screen, new ShareContentComponent(card, R.id.container, null) {
            @Override
            public void fillContentView(Context context, View view, View wrapper) {
                ((TextView) card.getChildAt(0)).setText("谢谢你的礼物");
            }
        });
        Activity page = sharePage();
        find(page.getWindow().getDecorView(), "保存本地").performClick();
        // The test waits for the first toast and takes it as the end of the save.
        TestServer.await(() -> ShadowToast.shownToastCount() > 0);

        // Taking insert 0 assumes the save is the only insert this test makes.
        ShadowContentResolver.InsertStatement saved = shadowOf(resolver).getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, saved.getUri());
        assertEquals("image/jpeg", saved.getContentValues().getAsString(MediaStore.Images.Media.MIME_TYPE));
        // the gallery's first image holds the captured card
        Bitmap image = BitmapFactory.decodeStream(resolver.openInputStream(
                ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1)));
        // Equal width and height show the saved image is the card drawn at its laid-out size, not
        // scaled.
        assertEquals(card.getWidth(), image.getWidth());
        assertEquals(card.getHeight(), image.getHeight());
    }

    @Test
    public void shareDialogShowsItsTipAndReportsToTheListener() {
        // Only onComplete adds to results, so the list names just the platforms whose share
        // completed.
        final List<String> results = new ArrayList<>();
        // as ViewAdActivity shares a gift after applying for it
        ShareDialog.show(screen, "我正在礼物站申请“台灯”", "九成新", "http://m.app.example/ad/1", "", null,
                "申请成功", "立即分享", new PlatformActionListener() {
                    public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
                        results.add(platform.getName());
                    }

                    public void onError(Platform platform, int action, Throwable throwable) {
                    }

                    public void onCancel(Platform platform, int action) {
                    }
                });
        Activity page = sharePage();
        assertEquals("申请成功", ((TextView) page.findViewById(R.id.title)).getText().toString());
        find(page.getWindow().getDecorView(), "QQ空间").performClick();
        // Exactly one completed share is expected, on "QZone", from the button with that label.
        assertEquals(Arrays.asList("QZone"), results);
    }
}
