/*
 * Push handler for news messages. It claims pushes whose type is exactly homepage and turns each
 * one into a notification through ViewUtil, using NOTIFICATION_ID_BX_INFO (3001).
 */
package com.jalsaria.kongkong.broadcast.push;

import android.content.Context;

import com.jalsaria.kongbase.data.PushProtocol;
import com.jalsaria.kongkong.broadcast.NotificationIds;
import com.jalsaria.kongkong.util.ViewUtil;

public class NewsHandler extends PushHandler {

    private final String NEWS_TYPE = "homepage";
    private final Context context;

    protected NewsHandler(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public boolean accepts(String type) {
        // Calling equals on the constant keeps a null type from throwing; a null type is simply
        // not accepted.
        return NEWS_TYPE.equals(type);
    }

    @Override
    public void handle(PushProtocol obj) {
        ViewUtil.sendPushNotification(context, NotificationIds.NOTIFICATION_ID_BX_INFO, obj, false);
    }
}
