/*
 * Registers every route through SchemaRegistry and resolves one sample link per route with
 * UriRouter, checking the screen it opens and one argument it passes on. Each ROUTES row holds a
 * link and the expected class name, optionally followed by an argument key and that argument's
 * expected string value. Links to fragments resolve to ActionActivity, whose extras carry the
 * fragment class and the fragment's own bundle, so the loop unwraps them before comparing. A host
 * that was never registered must resolve to null even if it has a query.
 */
package com.jalsaria.kongkong.schema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.Bundle;

import com.jalsaria.kongbase.framework.ActionActivity;
import com.jalsaria.router.UriRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SchemaRegistryTest {
    /**
     * K is the app package prefix and F the framework view activity package under it; they keep
     * the ROUTES rows short. Note that in the table some links rename their arguments, for example
     * toPeerId arrives as targetId, and the feedback code 1 arrives as lkk_feedback.
     */
    private static final String K = "com.jalsaria.kongkong.", F = K + "framework.view.activity.";

    /** Each route SchemaRegistry registers: a link, the screen it opens, one argument it hands on. */
    private static final String[][] ROUTES = {
            {"lkk://login/", K + "activity.LoginActivity"},
            {"lkk://webview/?url=http%3A%2F%2Fa.example%2F&rightTitle=t", K + "fragment.WebViewFragment", "url", "http://a.example/"},
            {"lkk://ad/?adId=g1", K + "activity.ViewAdActivity", "adId", "g1"},
            {"lkk://ExpressCompany/", K + "fragment.ExpressPhoneFragment"},
            {"lkk://CHAT/?toPeerId=u2&type=PRIVATE", "zentara.jalsaria.com.imkit.conversation.ConversationFragment", "targetId", "u2"},
            {"lkk://CHAT_LIST/", "zentara.jalsaria.com.imkit.fragment.ConversationListWIthTitleFragment"},
            {"lkk://pick_location/", K + "activity.MyLocationActivity"},
            {"lkk://map/?map.address=a&map.latitude=39.9&map.longitude=116.4", K + "activity.BaiduMapActivity", "map.latitude", "39.9"},
            {"lkk://BIG_GALLERY/?selected_index=1", K + "activity.BigGalleryActivity", "selected_index", "1"},
            {"lkk://ReadThanks/?adId=g1", K + "activity.ReadThanksActivity", "adId", "g1"},
            {"lkk://home/", K + "activity.BxMainActivity"},
            {"lkk://feedback/?type=1", K + "activity.ReportActivity", "type", "lkk_feedback"},
            {"lkk://expressInfo/?adId=g1", K + "fragment.ViewExpressFragment", "adId", "g1"},
            {"lkk://setting/", K + "activity.SettingsActivity"},
            {"lkk://pushSetting/", K + "activity.SettingsActivity"},
            {"lkk://chatRoom/?targetId=u2&conversationType=private", "zentara.jalsaria.com.imkit.conversation.ConversationFragment", "conversationType", "private"},
            {"lkk://postdonate/", F + "PostDonateActivity"},
            {"lkk://mydonate/?eventId=7", F + "MyDonateActivity", "eventId", "7"},
            {"lkk://selectPhotoOrChoice/", K + "activity.SelectPhotoOrChoice"},
            {"lkk://charityEventDetail/?eventId=7", F + "CharityEventDetailActivity", "eventId", "7"},
            {"lkk://charityEventList/", F + "CharityEventListActivity"},
            {"lkk://myDonation/", F + "MyPublicBenefitActivity"},
            {"lkk://donationThank/?donationId=3", F + "ReadCharityEventThanksActivity", "donationId", "3"},
            {"lkk://sizeconfig/?dataSourceUrl=u&sizeTags=s", F + "SizeConfigActivity", "sizeTags", "s"},
            {"lkk://categoryconfig/?dataSourceUrl=u&cateTag=c", F + "CateConfigActivity", "cateTag", "c"},
    };

    @Test
    public void everyRouteOpensItsScreenWithItsArgumentsAndAnUnknownOneIsRefused() {
        // The routes must be registered before any link is resolved.
        SchemaRegistry.registerAll();
        for (String[] route : ROUTES) {
            Intent intent = UriRouter.resolveIntent(RuntimeEnvironment.getApplication(), route[0]);
            Bundle args = intent.getExtras();
            String screen = intent.getComponent().getClassName();
            // For a fragment route the real screen is the fragment class, and its arguments sit in
            // the nested bundle instead of the top-level extras.
            if (screen.equals(ActionActivity.class.getName())) {
                screen = ((Class<?>) args.getSerializable("fragment_class")).getName();
                args = args.getBundle("fragment_bundle");
            }
            // The link is used as the assertion message, so a failure names the route that broke.
            assertEquals(route[0], route[1], screen);
            if (route.length > 2) {
                // String.valueOf compares any stored type as text, for example map.latitude must
                // read "39.9", and a missing argument reads "null" and fails.
                assertEquals(route[0], route[3], String.valueOf(args.get(route[2])));
            }
        }
        // The adId query does not rescue an unknown host.
        assertNull(UriRouter.resolveIntent(RuntimeEnvironment.getApplication(), "lkk://no_such_route/?adId=1"));
    }
}
