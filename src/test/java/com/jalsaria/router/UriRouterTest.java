/*
 * Registers a LinkUriCodec handler for the "ad" authority with UriRouter and builds a link with
 * LinkUriCodec.buildUri. It then checks that opening the link starts the handler's Intent carrying
 * the query values. An unregistered authority resolves to null and starts nothing.
 */
package com.jalsaria.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.jalsaria.kongbase.link.LinkUriCodec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UriRouterTest {

    /**
     * Fields that fromUri fills from the URI's query by name.
     */
    static class AdArgs {
        String adId;
        int position;
    }

    /** A route handler as the schema parsers write them: the URI's query read back into its args. */
    static class AdHandler extends LinkUriCodec {
        @Override
        public Intent resolve(Context context, Uri uri, Object extra) {
            AdArgs args = fromUri(uri, AdArgs.class);
            return new Intent(context, Activity.class).putExtra("adId", args.adId).putExtra("position", args.position);
        }
    }

    @Test
    public void registeredAuthorityOpensItsIntentAndAnUnknownOneIsRefused() {
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        // The route is registered as "ad" while buildUri is given "AD", so the test relies on a
        // link built from "AD" reaching this registration.
        UriRouter.register("ad", new AdHandler());
        Map<String, Object> params = new HashMap<>();
        params.put("adId", "a42");
        // Put as an Integer, the value travels as query text; fromUri must turn it back into the
        // int field, so the Intent carries 3.
        params.put("position", 3);
        Uri uri = LinkUriCodec.buildUri("AD", params);
        assertEquals("lkk", uri.getScheme());

        UriRouter.open(app, uri.toString());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("a42", started.getStringExtra("adId"));
        assertEquals(3, started.getIntExtra("position", 0));

        // The lookup is checked both as a return value and through open, which must then start no
        // activity at all.
        assertNull(UriRouter.resolveIntent(app, "lkk://no_such_route?adId=1"));
        UriRouter.open(app, "lkk://no_such_route?adId=1");
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
