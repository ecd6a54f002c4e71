/*
 * Queues tracking events locally and hands them to a pluggable TrackSender: saveTrack stores each
 * event as a JSON record with its class name and time and starts AlarmTaskService, and
 * sendImmediately runs the registered SendTask at once. init must come first to set up
 * LitePalManager, register SendTask and supply the sender; without a sender sendTrack returns
 * false.
 */
package com.jalsaria.track;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.jalsaria.task.TimedTask;
import com.jalsaria.task.AlarmTaskService;
import com.jalsaria.task.TaskRegistry;
import com.jalsaria.track.model.Track;
import com.jalsaria.track.task.SendTask;
import com.base.tools.GsonHelper;

import java.sql.Timestamp;
import java.util.Date;
import java.util.List;

import org.litepal.LitePalManager;

public class TrackManager {

    private TrackSender sender = null;

    private TrackManager() {

    }

    /**
     * The holder class is initialized on first call, so the instance is created lazily and once,
     * under the JVM's class initialization lock.
     */
    public static TrackManager getInstance() {
        return TrackHolder.INSTANCE;
    }

    public void init(Context context, TrackSender sender) {
        LitePalManager.getInstance().init(context);
        TaskRegistry.register(new SendTask());
        this.sender = sender;
    }

    public void sendImmediately(Context context) {
        TimedTask.executeImmediately(context,SendTask.class);
    }

    public boolean sendTrack(List<Object> tracks) {
        boolean result = false;
        if (null != tracks && null != sender) {
            Log.d("track","send "+tracks.toString());
            result = sender.send(tracks);
        }
        return result;
    }

    public void saveTrack(Context context,Object event) {
        if (null != event) {
            Log.d("track","save "+event.toString());
            Track track = new Track();
            track.setContent(GsonHelper.getGson().toJson(event));
            // getCanonicalName returns null for anonymous and local classes, so such events are
            // stored without a class name.
            track.setClz(event.getClass().getCanonicalName());
            track.setTimestamp(new Timestamp(new Date().getTime()).getTime());
            track.save();
            context.startService(new Intent(context, AlarmTaskService.class));
        }
    }


    private static class TrackHolder {
        private static final TrackManager INSTANCE = new TrackManager();
    }
}
