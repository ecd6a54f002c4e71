/*
 * Tests ActivityUriParser and FeedbackParser directly, without the router, by resolving parsed
 * links into intents. The generic parser is given a target class, the query names it copies and
 * optionally the names that must be present. A fragment target comes back with its arguments in
 * the "fragment_bundle" extra, while an activity target gets them as plain extras. FeedbackParser
 * maps numeric type codes to report names and passes peerId through.
 */
package com.jalsaria.kongkong.schema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.jalsaria.kongkong.activity.ReadThanksActivity;
import com.jalsaria.kongkong.activity.ReportActivity;
import com.jalsaria.kongkong.fragment.WebViewFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The parsers as SchemaRegistry registers them. */
@RunWith(RobolectricTestRunner.class)
public class ActivityUriParserTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static Intent resolve(ActivityUriParser parser, String uri) {
        // A null result means the parser refused the link.
        return parser.resolve(RuntimeEnvironment.getApplication(), Uri.parse(uri), null);
    }

    @Test
    public void requiredAndOptionalParamsAndDynamicParams() {
        ActivityUriParser webview = new ActivityUriParser(WebViewFragment.class,
                new String[] {"url", "share", "subtitle", "imgUrl", "rightTitle", "rightAction"}, new String[] {"url"});
        // The url value arrives percent-decoded, and "other" is dropped because it is not a listed
        // name.
        Bundle args = resolve(webview, "lkk://webview/?url=http%3A%2F%2Fa.example%2F&share=1&other=x").getBundleExtra("fragment_bundle");
        assertEquals("http://a.example/", args.getString("url"));
        assertEquals("1", args.getString("share"));
        assertNull(args.getString("other"));
        // Leaving out the required url makes the whole link resolve to null.
        assertNull(resolve(webview, "lkk://webview/?share=1"));

        // Built with the names array only, adId is still required: it must be present, but an
        // empty value counts as present.
        ActivityUriParser thanks = new ActivityUriParser(ReadThanksActivity.class, new String[] {"adId"});
        assertNull(resolve(thanks, "lkk://ReadThanks/"));
        assertEquals("", resolve(thanks, "lkk://ReadThanks/?adId=").getStringExtra("adId"));
        // dynamicParams copies every value of the link, named or not
        Intent dynamic = resolve(thanks, "lkk://ReadThanks/?adId=g1&from=push&dynamicParams=true");
        assertEquals(ReadThanksActivity.class.getName(), dynamic.getComponent().getClassName());
        assertEquals("push", dynamic.getStringExtra("from"));
    }

    @Test
    public void feedbackTypeCodesNameTheReport() {
        FeedbackParser feedback = new FeedbackParser();
        String[] names = {"lkk_feedback", "lkk_jubao_ad", "lkk_shensu", "lkk_jubao_user", "lkk_chat", "lkk_general"};
        // Codes 1 to 6 map in order onto names, so for example type=3 gives names[2],
        // "lkk_shensu".
        for (int code = 1; code <= 6; code++) {
            Intent report = resolve(feedback, "lkk://feedback/?type=" + code + "&peerId=u2");
            assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
            assertEquals(names[code - 1], report.getStringExtra("type"));
            assertEquals("u2", report.getStringExtra("peerId"));
        }
        // A type that is already a report name passes through unchanged.
        assertEquals("lkk_shensu", resolve(feedback, "lkk://feedback/?type=lkk_shensu").getStringExtra("type"));
        // A link without any type is refused.
        assertNull(resolve(feedback, "lkk://feedback/?peerId=u2"));
    }
}
