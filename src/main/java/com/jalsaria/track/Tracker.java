/*
 * Process-wide singleton that stores arbitrary objects as track rows and hands them to a pluggable
 * sender. init3 must run first: it sets up the LitePal database, registers SendTask and keeps the
 * sender. track saves one object as JSON and starts the alarm service. SendTask later calls
 * dispatch to deliver batches.
 */
package com.jalsaria.track;

import android.content.Context;
import android.content.Intent;

import com.jalsaria.task.AlarmTaskService;
import com.jalsaria.task.TaskRegistry;
import com.jalsaria.task.TimedTask;
import com.jalsaria.track.model.Track;
import com.jalsaria.track.task.SendTask;
import com.base.tools.GsonHelper;

import java.sql.Timestamp;
import java.util.Date;
import java.util.List;

import org.litepal.LitePalManager;

public class Tracker {
    private TrackSender sender = null;

    private Tracker() {

    }

    /**
     * Holder idiom: INSTANCE is built on the first getInstance call, and class initialization
     * guarantees there is only one.
     */
    private static class InstanceHolder {
        private static final Tracker INSTANCE = new Tracker();
    }

    public static Tracker getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void init3(Context context, TrackSender sender) {
        LitePalManager.getInstance().init(context);
        TaskRegistry.register(new SendTask());
        this.sender = sender;
    }

    public void triggerSend(Context context) {
        TimedTask.executeImmediately(context, SendTask.class);
    }

    public boolean dispatch(List<Object> trackData) {
        // Returns false when there is no batch, no sender yet (before init3), or the sender fails,
        // and SendTask then keeps those rows.
        return trackData != null && sender != null && sender.send(trackData);
    }

    public void track(Context context, Object trackData) {
        if (trackData != null) {
            Track track = new Track();
            track.setContent(GsonHelper.getGson().toJson(trackData));
            // The canonical class name is stored so SendTask can load that class and turn the JSON
            // back into the same type.
            track.setClz(trackData.getClass().getCanonicalName());
            Timestamp ts = new Timestamp(new Date().getTime());
            track.setTimestamp(ts.getTime());
            track.save();

            context.startService(new Intent(context, AlarmTaskService.class));
        }
    }

}
