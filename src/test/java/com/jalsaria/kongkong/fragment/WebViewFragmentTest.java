/*
 * Opens WebViewFragment in the generic host with a fixed URL and checks what its arguments turn
 * on. With share set, the title shows the page title, and the right action opens the share sheet,
 * whose WeChat entry shares the title, the subtitle and the URL. With rightTitle and rightAction,
 * the right text shows the label, and a tap routes the lkk URI to ReportActivity. open asserts the
 * load and then reports the page finished itself.
 */
package com.jalsaria.kongkong.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShareActivity;

import com.jalsaria.kongbase.framework.ActionActivity;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.activity.ReportActivity;
import com.jalsaria.kongkong.schema.FeedbackParser;
import com.jalsaria.router.UriRouter;
import com.jalsaria.share.ShareHelperTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class WebViewFragmentTest {
    private static final String URL = "http://m.app.example/help-center/";

    /** The web page of the "webview" route with these arguments, its page loaded. */
    private ActionActivity open(Bundle args) {
        // open writes url into whatever Bundle it is given, so every test loads URL.
        args.putString("url", URL);
        ActionActivity activity = Robolectric.buildActivity(ActionActivity.class,
                ActionActivity.createIntent(RuntimeEnvironment.getApplication(), WebViewFragment.class, args)).setup().get();
        WebView webView = (WebView) activity.findViewById(R.id.webview);
        assertEquals(URL, shadowOf(webView).getLastLoadedUrl());
        // Robolectric's shadow WebView records the URL but never completes a load, so the client's
        // onPageFinished is called by hand, letting the fragment's page-finished handling run as
        // after a real load.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, URL);
        return activity;
    }

    @Test
    public void opensWithThePageTitleAndSharesIt() {
        Bundle args = new Bundle();
        args.putString("share", "1");
        args.putString("subtitle", "常见问题");
        ActionActivity activity = open(args);
        // The expected title is whatever the shadow WebView reports, so the test checks that it is
        // copied, not a particular text.
        String title = ((WebView) activity.findViewById(R.id.webview)).getTitle();
        assertEquals(title, ((TextView) activity.findViewById(R.id.title)).getText().toString());

        activity.findViewById(R.id.right_action).performClick();
        // The share click only records an intent. Building OnekeyShareActivity from it and
        // draining the main looper lets its platform list appear.
        Activity page = Robolectric.buildActivity(OnekeyShareActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Platform wechat = ShareSDK.getPlatform("Wechat");
        // Counting the shares first makes get(before) the entry this click added, even if the
        // platform already holds earlier ones.
        int before = wechat.getShared().size();
        ShareHelperTest.find(page.getWindow().getDecorView(), "微信好友").performClick();
        HashMap<String, Object> shared = wechat.getShared().get(before);
        assertEquals(title, shared.get("title"));
        assertEquals("常见问题", shared.get("text"));
        assertEquals(URL, shared.get("url"));
    }

    @Test
    public void theRightTitleOpensItsAction() {
        UriRouter.register("feedback", new FeedbackParser()); // as SchemaRegistry registers it
        Bundle args = new Bundle();
        args.putString("rightTitle", "意见反馈");
        args.putString("rightAction", "lkk://feedback/?type=1");
        ActionActivity activity = open(args);
        assertEquals("意见反馈", ((TextView) activity.findViewById(R.id.right_text)).getText().toString());
        activity.findViewById(R.id.right_action).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), started.getComponent().getClassName());
        // The URI's type=1 arrives in the started intent as lkk_feedback.
        assertEquals("lkk_feedback", started.getStringExtra("type"));
    }
}
