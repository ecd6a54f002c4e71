/*
 * Singleton that wraps the Baidu location client and serves one-shot location requests. start must
 * run first to create the client. Each requestLocation queues its listener and, if no round is
 * running, starts a round that ends on the first GPS or network fix or at the timeout. Ending a
 * round hands the same result, possibly null, to every queued listener and then to the setListener
 * listener.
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

public class LocationManager2 {

	private final static LocationManager2 INSTANCE = new LocationManager2();
	
    private LocationManager2() {
        cachedLocation = new BxLocation().load();
    }

    public static LocationManager2 getInstance() {
        return INSTANCE;
    }
    
    public void start(Context context){
    	// The first call of each app start (a test host starts several apps in one process) creates
    	// the client and begins with no round running. Later calls with the same app change nothing.
    	if (client == null || app != context.getApplicationContext()){
            app = context.getApplicationContext();
            locating = false;
            listeners.clear();
            client = new LocationClient(context);
            LocationClientOption option = new LocationClientOption();
            option.setCoorType("bd09ll");
            option.setIsNeedAddress(true);
            client.setLocOption(option);
            client.registerLocationListener(new BDLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation bdLocation) {
                    if (bdLocation == null) {
                        return;
                    }
                    // Other location types are ignored, so such a round runs on until its timeout.
                    if (BDLocation.TypeGpsLocation == bdLocation.getLocType()
                            || BDLocation.TypeNetWorkLocation == bdLocation.getLocType()) {
                        lastLocation = new BxLocation(bdLocation);
                        cachedLocation = lastLocation;
                        cachedLocation.save(30 * 60L);
                        finishLocating();
                    }
                }
            });
    	}
    }

    LocationClient client;
    Context app;
    LocationListener2 listener;
    BxLocation lastLocation;
    final List<LocationListener2> listeners = new ArrayList<>();
    
    /**
     * This listener is kept across rounds, unlike the queued ones, and is told each round's result
     * after them.
     */
    public void setListener(LocationListener2 listener){
    	this.listener = listener;
    }
    
    boolean locating = false;
    int round;
    BxLocation cachedLocation;

    public BxLocation getCachedLocation() {
        return cachedLocation;
    }

    public synchronized void requestLocation(final LocationListener2 locationListener) {
        requestLocation(locationListener, 12000);
    }

    public synchronized void requestLocation(final LocationListener2 locationListener, long timeoutMills) {
        // The listener is queued even while a round is running, so it shares that round's result.
        // Before start has run it only waits, and a later start clears the queue.
        listeners.add(locationListener);

        if (locating || client == null) return;

        lastLocation = null;
        client.start();

        // Stop locating after the timeout if this round is still running and this listener is still waiting
        final int thisRound = ++round;
        // new Handler() binds to the calling thread's Looper, so requestLocation must be called on
        // a thread that has one, such as the main thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (thisRound == round && listeners.contains(locationListener)){
                    finishLocating();
                }
            }
        }, timeoutMills);
        locating = true;
    }

    private synchronized void finishLocating() {
        // Stops the fix and the timeout from both ending the same round.
        if (!locating) return;

        if (client != null && client.isStarted()){
            client.stop();
        }

        BxLocation location = lastLocation;
        // Listeners are copied and the state is reset before any callback runs, so a listener may
        // call requestLocation again and start a fresh round.
        List<LocationListener2> waiting = new ArrayList<>(listeners);
        locating = false;
        lastLocation = null;
        listeners.clear();

        for (LocationListener2 lRef : waiting) {
            if (lRef != null) {
                lRef.onLocation(location);
            }
        }
        if (listener != null) listener.onLocation(location);
    }
}
