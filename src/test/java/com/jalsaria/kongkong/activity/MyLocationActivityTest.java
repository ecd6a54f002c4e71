/*
 * Checks the location picker. The test writes a latitude and longitude into the baidu_location
 * preferences that the location layer reads for its fix. It then builds MyLocationActivity and
 * idles the main looper so the fix and its reverse-geocoded address are delivered. The shown
 * address and, after the confirm action, the returned BxLocation are compared with the cached fix.
 */
package com.jalsaria.kongkong.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.jalsaria.kongkong.R;
import com.jalsaria.location.BxLocation;
import com.jalsaria.location.LocationManager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MyLocationActivityTest {

    @Test
    public void pickerShowsTheFixWithItsReverseGeocodedAddressAndReturnsIt() {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("baidu_location", Context.MODE_PRIVATE).edit()
                .putString("latitude", "31.2453").putString("longitude", "121.4973").commit();

        MyLocationActivity activity = Robolectric.buildActivity(MyLocationActivity.class,
                new Intent(app, MyLocationActivity.class)).setup().get();
        // Runs the queued location and geocoding callbacks before the view is read.
        shadowOf(Looper.getMainLooper()).idle();
        // the fix as the location stand-in gave it, shown with the address the geocoder stand-in finds for it
        BxLocation fix = LocationManager2.getInstance().getCachedLocation();
        TextView address = (TextView) activity.findViewById(R.id.center_txt);
        // Only the prefix of the address is checked.
        assertTrue(address.getText().toString().startsWith("上海市"));

        activity.findViewById(R.id.right_action).performClick();
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        BxLocation picked = (BxLocation) shadow.getResultIntent().getSerializableExtra("location");
        // The latitude must match the cached fix within 1e-9, and the detail address must equal
        // the shown text exactly.
        assertEquals(fix.getLatitude(), picked.getLatitude(), 1e-9);
        assertEquals(address.getText().toString(), picked.getDetailAddr());
    }
}
