/*
 * Exercises three lookups in BaiduPoi: a keyword search within a city, a nearby search around a
 * point limited to a city, and an HTTP reverse geocode sent to the host named in shared
 * preferences. The listener appends each answer in call order, so answers.get(0) belongs to the
 * first call. A search that finds nothing delivers null, not an empty list.
 */
package com.jalsaria.baidumap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.jalsaria.baidumap.data.BxPoi;
import com.jalsaria.location.BxLocation;
import com.jalsaria.stubserver.Store;
import com.jalsaria.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaiduPoiTest {
    private final List<List<BxPoi>> answers = new ArrayList<>();
    /**
     * Every answer is kept, a null one included, so the index matches the order of the calls.
     */
    private final BaiduPoi.PoiResultListener listener = answers::add;

    @Test
    public void keywordSearchInACityListsTheMatchingPlaces() {
        BaiduPoi.searchNearByInCity("上海", "图书馆", listener);
        BaiduPoi.searchNearByInCity("上海", "没有的地方", listener);
        // Runs the queued main-thread work so that both answers are in before the asserts read
        // them.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, answers.get(0).size());
        assertEquals("上海图书馆", answers.get(0).get(0).getName());
        assertEquals("上海", answers.get(0).get(0).getCity());
        assertNull(answers.get(1));
    }

    @Test
    public void nearbySearchAnswersOnlyInsideTheGivenCity() {
        BxLocation point = new BxLocation();
        point.setLatitude(31.2385);
        point.setLongitude(121.4811);
        BaiduPoi.searchNearByPosition(point, "上海", listener);
        BaiduPoi.searchNearByPosition(point, "北京", listener);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("人民广场", answers.get(0).get(0).getName());
        assertNull(answers.get(1));
    }

    @Test
    public void httpGeocoderAsksTheHostOfTheSetting() throws Exception {
        // Port 0 lets the stub take a free port, which server.port() then reports.
        StubServer server = new StubServer(Store.fromSeed(), 0);
        try {
            Application app = RuntimeEnvironment.getApplication();
            // commit() writes the setting before getPoiInfo reads it, pointing the geocoder at the
            // stub instead of a remote host.
            app.getSharedPreferences("host_config", Context.MODE_PRIVATE).edit()
                    .putString("baidu_api_host", "127.0.0.1:" + server.port()).commit();
            BxPoi poi = new BxPoi();
            poi.setLatitude(31.2452);
            poi.setLongitude(121.4974);
            assertEquals("上海市黄浦区中山东一路", BaiduPoi.getPoiInfo(app, poi).getFormattedAddress());
            poi.setLatitude(0);
            // A point the stub has no address for makes getPoiInfo return null rather than an
            // empty result.
            assertNull(BaiduPoi.getPoiInfo(app, poi));
        } finally {
            server.stop();
        }
    }
}
