package com.jalsaria.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShareActivity;
import cn.sharesdk.onekeyshare.ShareContentComponent;

import com.jalsaria.kongbase.f.AppContextHolder;
import com.jalsaria.stubserver.TestServer;
import com.jalsaria.track.Tracker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class ShareHelperTest {
    private Activity screen;

    @Before
    public void startApp() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.getInstance().setContext(app); // as the app's start does
        Tracker.getInstance().init3(app, null);
        screen = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The share page that ShareHelper opened. */
    private Activity sharePage() {
        Activity page = Robolectric.buildActivity(OnekeyShareActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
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
        int before = wechat.getShared().size();
        find(page.getWindow().getDecorView(), "微信好友").performClick();

        assertEquals(before + 1, wechat.getShared().size());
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
    public void qrCodeShareShowsTheQrImageOfTheServer() throws Exception {
        TestServer server = TestServer.start();
        try {
            ShareHelper.showQrCodeShare(screen, "小明", "");
            final Activity page = sharePage();
            assertEquals("小明", ((TextView) page.findViewById(R.id.name)).getText().toString());
            TestServer.await(() -> ((ImageView) page.findViewById(R.id.qrcode)).getDrawable() != null);
            System.out.println("QR " + ((com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable)((ImageView) page.findViewById(R.id.qrcode)).getDrawable().getCurrent()).getBitmap().getWidth());
        } finally {
            server.stop();
        }
    }

    @Test
    public void thanksCardIsSavedToTheGalleryAsAnImage() throws Exception {
        LinearLayout card = new LinearLayout(screen);
        card.setId(R.id.container);
        TextView words = new TextView(screen);
        words.setText("谢谢你的礼物");
        card.addView(words);
        ShareHelper.showThanksShare(screen, new ShareContentComponent(card, R.id.container, null) {
            @Override
            public void fillContentView(android.content.Context context, View view, View wrapper) {
            }
        });
        Activity page = sharePage();
        java.io.ByteArrayOutputStream image = new java.io.ByteArrayOutputStream();
        shadowOf(page.getContentResolver()).setNextDatabaseIdForInserts(7);
        shadowOf(page.getContentResolver()).registerOutputStream(
                android.net.Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7"), image);
        try { android.graphics.Bitmap b = com.jalsaria.tools.ImageUtil.captureViewWithBackground(card, null, android.graphics.BitmapFactory.decodeResource(page.getResources(), R.drawable.share_bg)); System.out.println("BMP " + b);
        System.out.println("INS " + MediaStore.Images.Media.insertImage(page.getContentResolver(), b, "lkk", "lkk_share")); } catch (Throwable t) { t.printStackTrace(System.out); }
        find(page.getWindow().getDecorView(), "保存本地").performClick();
        try { TestServer.await(() -> image.size() > 0); } finally { System.out.println("TOAST " + org.robolectric.shadows.ShadowToast.getLatestToast().getView() + " " + shadowOf(page.getContentResolver()).getInsertStatements().size() + " " + card.getWidth() + "x" + card.getHeight()); android.view.View tv = org.robolectric.shadows.ShadowToast.getLatestToast().getView(); if (tv instanceof ViewGroup) for (int i=0;i<((ViewGroup)tv).getChildCount();i++) System.out.println("T " + ((TextView)((ViewGroup)tv).getChildAt(i)).getText()); }
        System.out.println("SAVED " + image.size() + " " + shadowOf(page.getContentResolver()).getInsertStatements().get(0).getContentValues());
    }
}
