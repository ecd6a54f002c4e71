/*
 * Periodic task that reads every stored Track row, rebuilds the original objects from their JSON
 * and class name, and sends them through Tracker.dispatch in packs of 50. Rows that no longer
 * deserialize are deleted first. Each pack is deleted only after its dispatch succeeds, and the
 * first failure stops the run so the rest wait for the next one. After each run the task schedules
 * itself two hours out.
 */
package com.jalsaria.track.task;

import android.content.Context;

import com.jalsaria.task.TimedTask;
import com.jalsaria.tools.NetworkUtil;
import com.jalsaria.track.Tracker;
import com.jalsaria.track.model.Track;
import com.base.tools.GsonHelper;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class SendTask extends TimedTask {
    private static final long SEND_INTERVAL = 2 * 60 * 60 * 1000;  //2 hour
    private static final int SEND_PACK_SIZE = 50;
    public static final int MIN_TRACK_NUM_TO_SEND = 50;

    /**
     * Runs at once for 50 or more rows and never for none; otherwise it runs only on Wi-Fi or when
     * the base TimedTask rule says so.
     */
    @Override
    protected boolean isExecuteNow(Context context) {
        int trackNum = DataSupport.count(Track.class);
        if (trackNum == 0) {
            return false;
        }

        if (MIN_TRACK_NUM_TO_SEND <= trackNum) {
            return true;
        }

        return NetworkUtil.isWifiConnected(context) || super.isExecuteNow(context);
    }

    /**
     * A fresh instance is scheduled after every run, whatever succStart is, which keeps the
     * two-hour cycle going.
     */
    @Override
    protected void onTaskDone(Context context, boolean succStart) {
        super.onTaskDone(context, succStart);
        new SendTask().schedule(context, SEND_INTERVAL);
    }

    private static void deleteTracks(List<Track> tracks) {
        if (tracks != null) {
            String ids = "";
            for (Track t : tracks) {
                // Builds an id list with a leading comma and skips null entries: ids 3 and 7 give
                // ",3,7", and substring(1) below trims that to "3,7".
                ids = (t != null) ? (ids + ("," + t.getId())) : ids;
            }

            if (ids.length() > 0) {
                DataSupport.deleteAll(Track.class, "id in (" + ids.substring(1) + ")");
            }
        }
    }


    private static Object getObjectFromTrackItem(Track item) {
        Object data = null;
        try {
            if (item != null) {
                // Any failure here, such as an unknown class or bad JSON, is caught and yields
                // null, and doTask treats that row as one to delete.
                Class<?> clz = Class.forName(item.getClz());
                data = GsonHelper.getGson().fromJson(item.getContent(), clz);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }


    @Override
    public boolean doTask(Context context, String param) {
        List<Track> tracks = DataSupport.findAll(Track.class);
        if (tracks == null) {
            return true;
        }

        List<Object> tvs = new ArrayList<Object>();
        List<Track> delTracks = new ArrayList<Track>();
        List<Track> succTracks = new ArrayList<Track>();
        for (Track t : tracks) {
            Object trackData = getObjectFromTrackItem(t);
            if (trackData == null) {
                if (t != null) {
                    delTracks.add(t);
                }
            } else {
                tvs.add(trackData);
                succTracks.add(t);
            }
        }

        //delete unused track data
        deleteTracks(delTracks);

        //send data by pack
        int packIndex = 0;
        // tvs and succTracks are filled together, so equal slices pair each object with its row;
        // with 120 objects the packs are 0-50, 50-100 and 100-120.
        while (packIndex * SEND_PACK_SIZE < tvs.size()) {
            int end = Math.min((packIndex + 1) * SEND_PACK_SIZE, tvs.size());
            List<Object> packTvs = tvs.subList(packIndex * SEND_PACK_SIZE, end);
            List<Track> packTracks = succTracks.subList(packIndex * SEND_PACK_SIZE, Math.min((packIndex + 1) * SEND_PACK_SIZE, succTracks.size()));

            if (Tracker.getInstance().dispatch(packTvs)) {
                deleteTracks(packTracks);
            } else {
                // Stops at the first failed pack, so that pack and all later ones stay stored for
                // the next run.
                break;
            }

            packIndex++;
        }

        // Always reports success, even when a pack failed.
        return true;
    }

    @Override
    protected String getIdentify() {
        return "track_data_send_task";
    }
}
