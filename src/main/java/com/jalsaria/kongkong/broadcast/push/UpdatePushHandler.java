/*
 * Handles "bxupdate" pushes by showing notification 4001, but only when the payload's APK URL
 * looks like an http or https URL and the server version compares as newer than the installed
 * version name.
 */
package com.jalsaria.kongkong.broadcast.push;

import android.content.Context;

import com.jalsaria.kongbase.data.PushProtocol;
import com.jalsaria.kongkong.util.NotificationHelper;
import com.jalsaria.kongkong.util.VersionComparator;
import com.base.tools.AppInfoUtils;

import java.util.regex.Pattern;

public class UpdatePushHandler extends PushHandler{

    private static final String TAG = UpdatePushHandler.class.getSimpleName();


    public UpdatePushHandler(Context context) {
        super(context);
    }

    @Override
    public boolean accepts(String pushType) {
        return "bxupdate".equals(pushType);
    }

    @Override
    public void handle(PushProtocol pushProtocol) {
        Pattern urlPattern = Pattern.compile("http(s)?://\\w+");
        if (!urlPattern.matcher(pushProtocol.getData().getApkUrl()).find()) {
            return;
        }
        // Only a result of exactly 1 lets the push through. Equal or older versions, and any other
        // return value, end handling without a notification.
        if (1 != VersionComparator.compareVersions(pushProtocol.getData().getServerVersion(), AppInfoUtils.getVersionName(context))) {
            return;
        }

        NotificationHelper.showPushNotification(context, 4001, pushProtocol, false);
    }



}
