/*
 * Handles the broadcast sent when a push notification is tapped. It reads the PushProtocol from
 * the "push" extra, reports a push-start-app event through both Tracker and TrackApi, and then
 * turns the push action into an Intent. The front activity starts that Intent when both exist;
 * otherwise BxMainActivity is launched with the resolved Intent, which may be null, attached as
 * "push_intent".
 */
package com.jalsaria.kongkong.broadcast;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.jalsaria.router.UriRouter;
import com.jalsaria.kongbase.data.PushProtocol;
import com.jalsaria.kongbase.framework.ActivityTracker;
import com.jalsaria.kongbase.track.TrackConfig;
import com.jalsaria.kongbase.track.Tracker;
import com.jalsaria.kongbase.api.TrackApi;
import com.jalsaria.kongkong.activity.BxMainActivity;
import com.jalsaria.update.DownloadService;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 处理推送通知点击后发出的广播，并根据协议进行跳转
 */

public class NotificationHandler extends BroadcastReceiver {

    /**
     * Maps a push to the Intent to open. "bxupdate" starts DownloadService with the apk URL and
     * returns null. "chat" routes the URI string held in the extra, and any other non-empty action
     * is itself routed as a URI. Any exception, such as null data or a non-String extra, is
     * printed and gives null.
     */
    private static Intent resolveIntent(Context context, PushProtocol content) {
        if (content == null) {
            return null;
        }
        try {
            String action = content.getAction();
            if ("bxupdate".equals(action)) {
                Intent updateIntent = new Intent(context, DownloadService.class);
                updateIntent.putExtra("apkUrl", content.getData().getApkUrl());
                updateIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startService(updateIntent);
            } else if ("chat".equals(action)) {
                String chatUri = (String) content.getExtra();
                if (chatUri != null) {
                    return UriRouter.resolveIntent(context, chatUri);
                }
            } else if (!TextUtils.isEmpty(action)) {
                return UriRouter.resolveIntent(context, action);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        handlePush(context, intent);
    }

    private void handlePush(Context context, Intent intent) {
        // A missing push still goes through tracking and the fallback launch, with an empty key
        // and type "push".
        PushProtocol push = (PushProtocol) intent.getSerializableExtra("push");
        String pushKey = push == null ? "" : push.getPushKey();
        String type = push == null ? "push" : push.getType();
        String action = push == null ? null : push.getAction();

        String msgId = push != null && push.getData() != null ? push.getData().getEnglishname() : null;

        Map<String, String> map = new HashMap<>();
        map.put("pushKey", pushKey == null ? "" : pushKey);
        Tracker.getInstance()
                .buildEvent(TrackConfig.TrackMobile.BxEvent.PUSH_STARTAPP)
                .putString(TrackConfig.TrackMobile.Key.PUSH_TYPE, TextUtils.isEmpty(pushKey) ? "" : pushKey)
                .putString(TrackConfig.TrackMobile.Key.TYPE, type)
                .send();

        // The same event is also posted as raw JSON; a failure while building it is ignored and
        // whatever was put is sent.
        JSONObject object = new JSONObject();
        try {
            object.put("event", "push_start_app");
            object.put("pushType", TextUtils.isEmpty(pushKey) ? "" : pushKey);
        } catch (Exception e) {
        }
        TrackApi.trackOnline(object.toString()).enqueue(null);

        // 根据协议进行跳转
        Intent intent2fire = resolveIntent(context, push);
        Activity currentActivity = ActivityTracker.getInstance().getCurrentActivity();
        // Otherwise NEW_TASK is needed because the receiver's context is not an activity, and
        // CLEAR_TOP finishes any activities above an existing BxMainActivity instance.
        if (currentActivity != null && intent2fire != null) {
            currentActivity.startActivity(intent2fire);
        } else {
            intent = new Intent(context, BxMainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("push_intent", intent2fire);
            context.startActivity(intent);
        }
    }
}
