/*
 * Checks the map route end to end. A URI under the "map" host is turned by the router into an
 * intent, and the activity built from it must place exactly one marker at the URI's coordinates
 * and show its title. The second test only inspects the resolved intent, so it never builds the
 * activity or initialises the map SDK.
 */
package com.jalsaria.kongkong.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MapView;
import com.jalsaria.baidumap.BaiduMapSdk;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.schema.MapUriParser;
import com.jalsaria.router.UriRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaiduMapActivityTest {

    @Test
    public void mapRouteShowsItsMarkerAtTheGivenPoint() {
        Application app = RuntimeEnvironment.getApplication();
        // The map SDK is initialised before the activity is built; the second test skips this
        // because it creates no activity.
        BaiduMapSdk.getInstance().init(app);
        // Each test registers the parser itself, which keeps it independent of test order.
        UriRouter.register("map", new MapUriParser());
        Intent intent = UriRouter.resolveIntent(app,
                "lkk://map?map.latitude=31.2453&map.longitude=121.4973&map.address=外滩&map.title=取物地点");

        BaiduMapActivity activity = Robolectric.buildActivity(BaiduMapActivity.class, intent).setup().get();
        List<Marker> markers = ((MapView) activity.findViewById(R.id.bmapsView)).getMap().getMarkers();
        assertEquals(1, markers.size());
        // A delta of 1e-9 allows only for floating-point rounding of the parsed doubles.
        assertEquals(31.2453, markers.get(0).getPosition().latitude, 1e-9);
        assertEquals(121.4973, markers.get(0).getPosition().longitude, 1e-9);
        assertEquals("取物地点", ((TextView) activity.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void mapLinkWithOnlyAnAddressOpensTheMapWithThatAddress() {
        Application app = RuntimeEnvironment.getApplication();
        UriRouter.register("map", new MapUriParser());
        Intent intent = UriRouter.resolveIntent(app, "lkk://map?map.address=外滩&map.title=取物地点");

        assertEquals(BaiduMapActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("外滩", intent.getStringExtra("map.address"));
        // The URI has no latitude, so the resolved intent must carry no latitude extra either.
        assertFalse(intent.hasExtra("map.latitude"));
    }
}
