/*
 * Posts each push whose type is exactly "homepage" as notification id 3001, the id that
 * ThrottledPushHandler and PleaseComeBackPushTask also use. It keeps its own field holding the
 * same context it passes to the base constructor.
 */
package com.jalsaria.kongkong.broadcast.push;

import android.content.Context;

import com.jalsaria.kongbase.data.PushProtocol;
import com.jalsaria.kongkong.util.NotificationHelper;

/**
 * Shows notifications for pushes of type "homepage".
 */
public class HomepagePushHandler extends PushHandler{


    private final String type = "homepage";

    private final Context handlerContext;

    public HomepagePushHandler(Context context) {
        super(context);
        this.handlerContext = context;
    }

    @Override
    public boolean accepts(String pushType) {
        // The constant is the receiver, so a null push type returns false rather than throwing.
        return type.equals(pushType);
    }

    @Override
    public void handle(PushProtocol pushProtocol) {
        NotificationHelper.showPushNotification(handlerContext, 3001, pushProtocol, false);
    }
}
