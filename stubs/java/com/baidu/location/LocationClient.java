// Stand-in for the Baidu location SDK (not served by any registry), a device stand-in: there is
// no positioning hardware, so the fix is read from the setting this machine gives, the
// SharedPreferences "baidu_location" with the keys latitude, longitude (degrees, as text),
// accuracy (metres), province, city, district and address. Each start() delivers one fix to the
// registered listeners on the main thread: a network fix (type 161) when latitude and longitude
// are set, else a failed one (type 62).
package com.baidu.location;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    public static final String PREFS = "baidu_location";

    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                BDLocation location = readFix();
                for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    public void stop() {
        started = false;
    }

    private BDLocation readFix() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        BDLocation location = new BDLocation();
        try {
            location.latitude = Double.parseDouble(prefs.getString("latitude", ""));
            location.longitude = Double.parseDouble(prefs.getString("longitude", ""));
        } catch (NumberFormatException e) {
            return location;
        }
        location.locType = BDLocation.TypeNetWorkLocation;
        location.radius = prefs.getFloat("accuracy", 0f);
        if (option.needAddress) {
            location.province = prefs.getString("province", null);
            location.city = prefs.getString("city", null);
            location.district = prefs.getString("district", null);
            location.addrStr = prefs.getString("address", null);
        }
        return location;
    }
}
