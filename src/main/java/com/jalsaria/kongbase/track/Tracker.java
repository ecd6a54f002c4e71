/*
 * Builds tracking records as LogData objects, each created around a new HashMap: a page view, a
 * plain event, or an event with extra parameters. Each builder stores a track type, the current
 * time in seconds and in milliseconds, a city and the device model. The plain event also records
 * the session user id. Tracker is a lazily created single instance.
 */
package com.jalsaria.kongbase.track;

import com.jalsaria.kongbase.manager.UserSession;

import java.util.HashMap;
import java.util.Map;

public class Tracker {

    private Tracker() {}
    private static Tracker instance = null;
    /**
     * Creates the instance on the first call and returns that same instance on later calls.
     */
    public static Tracker getInstance() {
        if(instance == null) instance = new Tracker();
        return instance;
    }

    /**
     * Always returns null, so each builder passes null as the CITY value.
     */
    private static String getCity() {
        return null;
    }

    private LogCallback listener;

    public interface LogCallback {
        void onLog(LogData logData);
    }
    public LogCallback getListener() {
        return listener;
    }

    public LogData buildPageView(TrackConfig.TrackMobile.PV pv) {
        LogData logData = new LogData(new HashMap<String, String>());

        logData.putString(TrackConfig.TrackMobile.Key.TRACKTYPE, "pageview");
        // Both timestamps come from this one reading, so they agree: now = 12345 gives TIMESTAMP
        // "12" (integer division truncates) and TIMESTAMP_MS "12345".
        long now = System.currentTimeMillis();
        logData.putString(TrackConfig.TrackMobile.Key.TIMESTAMP, String.valueOf(now/1000));
        logData.putString(TrackConfig.TrackMobile.Key.TIMESTAMP_MS, String.valueOf(now));


        // The page's name is stored under the URL key.
        logData.putString(TrackConfig.TrackMobile.Key.URL, pv.getName());
        logData.putString(TrackConfig.TrackMobile.Key.CITY, getCity());
        logData.putString(TrackConfig.TrackMobile.Key.BUILD_MODEL, android.os.Build.MODEL);
        return logData;
    }

    public LogData buildEvent(TrackConfig.TrackMobile.BxEvent event) {
        LogData logData = new LogData(new HashMap<String, String>());

        logData.putString(TrackConfig.TrackMobile.Key.TRACKTYPE, "event");

        long now = System.currentTimeMillis();
        logData.putString(TrackConfig.TrackMobile.Key.TIMESTAMP, String.valueOf(now/1000));
        logData.putString(TrackConfig.TrackMobile.Key.TIMESTAMP_MS, String.valueOf(now));

        logData.putString(TrackConfig.TrackMobile.Key.EVENT, event.getName());
        // Only this builder adds the user id from UserSession; buildEventWithParams leaves it out.
        logData.putString(TrackConfig.TrackMobile.Key.USERID, UserSession.getInstance().getUserId());
        logData.putString(TrackConfig.TrackMobile.Key.CITY, getCity());
        logData.putString(TrackConfig.TrackMobile.Key.BUILD_MODEL, android.os.Build.MODEL);
        return logData;
    }

    public LogData buildEventWithParams(TrackConfig.TrackMobile.BxEvent event, Map<String, Map<String, String>> params, String id) {
        LogData logData = new LogData(new HashMap<String, String>());

        logData.putString(TrackConfig.TrackMobile.Key.TRACKTYPE, "event");
        logData.putString(TrackConfig.TrackMobile.Key.EVENT, event.getName());

        long now = System.currentTimeMillis();
        logData.putString(TrackConfig.TrackMobile.Key.TIMESTAMP, String.valueOf(now/1000));
        logData.putString(TrackConfig.TrackMobile.Key.TIMESTAMP_MS, String.valueOf(now));

        logData.putString(TrackConfig.TrackMobile.Key.CITY, getCity());
        logData.putString(TrackConfig.TrackMobile.Key.BUILD_MODEL, android.os.Build.MODEL);
        // Only the entry of params stored under id is merged, after the fixed keys; a null params
        // map, a missing id or an empty entry adds nothing.
        if(params != null) {
            Map<String, String> paramsForId = params.get(id);
            if(paramsForId != null && !paramsForId.isEmpty()) logData.putAll(paramsForId);
        }
        return logData;
    }
}
