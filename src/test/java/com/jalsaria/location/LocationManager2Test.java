/*
 * Checks that LocationManager2 answers requests from the location stored on the device. With
 * nothing stored, a request with a 3000 ms timeout reports null once the main looper has run past
 * that timeout. After the location preferences are written, a request without a timeout delivers
 * the stored fix to the listener. The fix is also kept as the cached location and saved where
 * BxLocation.load reads it back.
 */
package com.jalsaria.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocationManager2Test {

    @Test
    public void fixFromTheDeviceSettingReachesTheListenerAndIsSaved() {
        Application app = RuntimeEnvironment.getApplication();
        final List<BxLocation> fixes = new ArrayList<>();
        LocationListener2 listener = new LocationListener2() {
            @Override
            public void onLocation(BxLocation location) {
                fixes.add(location);
            }
        };

        // no fix set on the device: the request ends with null at its timeout
        LocationManager2.getInstance().requestLocation(listener, 3000);
        // Four seconds of looper time pass the 3000 ms timeout, so exactly one callback, with
        // null, has arrived by the assertions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(1, fixes.size());
        assertNull(fixes.get(0));

        // commit writes synchronously, so the values are in place before the next request reads
        // them.
        app.getSharedPreferences("baidu_location", Context.MODE_PRIVATE).edit()
                .putString("latitude", "31.23").putString("longitude", "121.47")
                .putString("province", "上海市").putString("city", "上海市").putString("district", "黄浦区")
                .putString("address", "上海市黄浦区人民大道").commit();
        LocationManager2.getInstance().requestLocation(listener);
        // idle runs only work that is due now, so the stored fix arrives without any advance of
        // the clock.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, fixes.size());
        assertEquals("黄浦区", fixes.get(1).getDistrict());
        assertEquals(121.47, fixes.get(1).getLongitude(), 1e-9);
        assertEquals("上海市黄浦区人民大道", LocationManager2.getInstance().getCachedLocation().getDetailAddr());
        // A fresh BxLocation filled by load shows that the fix was persisted, not only held in
        // memory.
        BxLocation saved = new BxLocation().load();
        assertEquals(31.23, saved.getLatitude(), 1e-9);
        assertEquals("上海市", saved.getCity());
    }
}
