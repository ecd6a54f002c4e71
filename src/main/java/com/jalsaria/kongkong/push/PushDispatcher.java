/*
 * Routes a custom push message to the handlers that accept its action. dispatch posts the work to
 * the main looper, so the caller returns at once and the handlers run on the UI thread. There the
 * JSON is parsed into a PushProtocol and offered to the update, homepage and throttled handlers in
 * that fixed order. Every handler whose accepts returns true gets the message, so one action can
 * be handled by more than one handler.
 */
package com.jalsaria.kongkong.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jalsaria.kongbase.data.PushProtocol;
import com.jalsaria.kongkong.broadcast.push.HomepagePushHandler;
import com.jalsaria.kongkong.broadcast.push.PushHandler;
import com.jalsaria.kongkong.broadcast.push.ThrottledPushHandler;
import com.jalsaria.kongkong.broadcast.push.UpdatePushHandler;
import com.base.tools.GsonHelper;
import com.google.gson.JsonParseException;

import java.util.HashMap;
import java.util.Map;

public class PushDispatcher {
    private static final String tag = PushDispatcher.class.getSimpleName();

    private final Context context;
    private final PushHandler[] handlers;

    public PushDispatcher(Context context) {
        this.context = context;
        this.handlers = new PushHandler[]{
                new UpdatePushHandler(context),
                new HomepagePushHandler(context),
                new ThrottledPushHandler(context)
        };
    }

    public void dispatch(final String message) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                handleMessage(message);
            }
        });
    }

    private void handleMessage(String message) {
        PushProtocol protocol;
        try {
            // Malformed JSON ends handling with no effect; a null or empty message parses to null
            // and is skipped by the check below.
            protocol = GsonHelper.getGson().fromJson(message, PushProtocol.class);
        } catch (JsonParseException e) {
            return;
        }

        if (protocol != null) {
            String action = protocol.getAction();
            Map<String, String> trackEventParams = new HashMap<String, String>();
            trackEventParams.put("processed", "false");

            // Each handler call is wrapped on its own, so one that throws does not stop the later
            // handlers from running.
            for (PushHandler handler : handlers) {
                if (handler.accepts(action)) {
                    try {
                        handler.handle(protocol);
                        trackEventParams.put("processed", "true");
                    } catch (Throwable t) {
                    }
                }
            }
        }
    }
}
