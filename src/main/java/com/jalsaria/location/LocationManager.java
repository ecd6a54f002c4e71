/*
 * Turns a location SDK client's stream of updates into one-shot requests shared by every caller
 * through a singleton. init creates and configures the client once. start queues a listener and,
 * when no request is running, starts the client and schedules a timeout. The first accepted fix or
 * the timeout calls stop, which hands the result, or null, to the queued listeners and then to the
 * persistent listener. Each accepted fix is also saved and kept as lastKnownLocation.
 */
package com.jalsaria.location;

import android.content.Context;
import android.os.Handler;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.util.ArrayList;
import java.util.List;

public class LocationManager {

    /**
     * Timeout in milliseconds used by start(listener): 12 * 1000 = 12000.
     */
    private static final int DEFAULT_TIMEOUT = 12 * 1000;

    /**
     * Passed to BxLocation.save with every accepted fix; 30 * 60 = 1800.
     */
    private static final int LAST_KNOWN_LOCATION_EXPIRED_TIME = 30 * 60;

    private static final LocationManager ourInstance = new LocationManager();

    /**
     * Listeners waiting on the running request, guarded by this object's lock and emptied by stop.
     */
    final List<LocationChangeListener> listeners = new ArrayList<>();
    LocationClient locationClient;
    boolean isWorking = false;
    BxLocation curLocation;
    /**
     * Starts from BxLocation.load() when the singleton is created, so a stored value can be
     * returned before any new fix.
     */
    BxLocation lastKnownLocation = new BxLocation().load();
    LocationChangeListener persistListener;
    private BxLocation selectionPoiPosition;
    /**
     * Incremented only when a request actually starts; each scheduled timeout compares its own
     * copy against it.
     */
    private int requestId = 0;

    private LocationManager() {

    }


    public static LocationManager getInstance() {
        return ourInstance;
    }

    public void init(Context context) {
        // Later calls to init, with any Context, leave the existing client untouched.
        if (this.locationClient == null) {
            this.locationClient = new LocationClient(context);
            LocationClientOption option = new LocationClientOption();
            option.setCoorType("bd09ll");
            option.setIsNeedAddress(true);
            this.locationClient.setLocOption(option);
            this.locationClient.registerLocationListener(new BDLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation location) {
                    // Only fixes whose location type is 61 or 161 are accepted. Any other fix, or
                    // a null one, is ignored, and the request keeps waiting for a later fix or the
                    // timeout.
                    if (location != null && (61 == location.getLocType() || 161 == location.getLocType())) {
                        LocationManager.this.curLocation = new BxLocation(location);
                        LocationManager.this.lastKnownLocation = LocationManager.this.curLocation;
                        LocationManager.this.lastKnownLocation.save(LAST_KNOWN_LOCATION_EXPIRED_TIME);
                        LocationManager.this.stop();

                    }
                }
            });
        }
    }

    public void setPersistListener(LocationChangeListener persistListener) {
        this.persistListener = persistListener;
    }

    public BxLocation getLastKnownLocation() {
        return lastKnownLocation;
    }

    public BxLocation getSelectionPoiPosition() {
        return selectionPoiPosition;
    }

    public void setSelectionPoiPosition(BxLocation selectionPoiPosition) {
        this.selectionPoiPosition = selectionPoiPosition;
    }

    public synchronized void start(final LocationChangeListener listener) {
        start(listener, DEFAULT_TIMEOUT);
    }

    public synchronized void start(final LocationChangeListener listener, long timeoutInMills) {
        // The listener is queued even while a request is running, so it shares that request's
        // result instead of starting a new one.
        listeners.add(listener);
        if (!isWorking && locationClient != null) {
            curLocation = null;
            final int request = ++requestId;
            locationClient.start();
            // new Handler() binds to the calling thread's Looper, so start must be called on a
            // thread that has one, and the timeout runs on that thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // If the request already ended or a newer one started, the id no longer
                    // matches, so a late timeout does nothing.
                    synchronized (LocationManager.this) {
                        if (request == requestId && isWorking)
                            stop();
                    }
                }
            }, timeoutInMills);
            isWorking = true;
        }
    }

    /**
     * Notifies with curLocation, which is null when no fix arrived. It resets for the next start
     * before notifying a copy of the listeners, so each listener hears exactly one result per
     * request and may start again from its callback.
     */
    private synchronized void stop() {
        if (isWorking) {
            if (locationClient != null && locationClient.isStarted())
                locationClient.stop();
            BxLocation result = curLocation;
            List<LocationChangeListener> waiting = new ArrayList<>(listeners);
            isWorking = false;
            curLocation = null;
            listeners.clear();
            for (LocationChangeListener listener : waiting) {
                if (listener != null)
                    listener.onLocationChanged(result);
            }
            // The persistent listener hears every request's result after the queued listeners,
            // including null after a timeout.
            if (persistListener != null) {
                persistListener.onLocationChanged(result);
            }
        }
    }


}
