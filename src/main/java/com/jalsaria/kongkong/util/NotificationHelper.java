/*
 * Builds and posts a notification from a PushProtocol. Sound and vibration come from the push
 * setting. The layout is either big text or, for show type "image", a custom RemoteViews whose
 * image Glide fills after posting. Tapping sends the "com.lkk.action.notify.lkkinfo" broadcast
 * carrying the push.
 */
package com.jalsaria.kongkong.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.jalsaria.kongbase.data.PushProtocol;
import com.jalsaria.kongkong.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.NotificationTarget;

public class NotificationHelper {
    /**
     * 显示 push 通知
     *
     * @param context
     * @param id
     * @param pushData
     * @param ongoing 为 true 时为常驻通知，否则点击后自动取消
     */
    public static void showPushNotification(Context context, int id, PushProtocol pushData, boolean ongoing) {

        try {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            // Android 4.1 及以上才支持设置 Priority
            if (Build.VERSION.SDK_INT >= 16) {
                builder.setPriority(Notification.PRIORITY_MAX);
            }


            /**
             * Notification.DEFAULT_SOUND：提示音
             * Notification.DEFAULT_VIBRATE：震动
             */
            int defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
            // With no setting, both sound and vibration are on. With a setting, each is on only if
            // its flag is true, so both false gives defaults 0, a silent notification.
            PushProtocol.PushSetting setting = pushData.getSetting();
            if (setting != null) {
                defaults = 0;
                if (setting.isRing()) {
                    defaults = defaults | Notification.DEFAULT_SOUND;
                }
                if (setting.isVibrate()) {
                    defaults = defaults | Notification.DEFAULT_VIBRATE;
                }

            }
            builder.setDefaults(defaults);

            if (ongoing) {
                builder.setOngoing(true);
            } else {
                builder.setAutoCancel(true);
            }
            builder.setLights(Color.GREEN, 1000, 1000);

            // A missing show or data object, or a null field in one, becomes an empty string
            // before it reaches the builder.
            String title = pushData.getShow() == null ? "" : pushData.getShow().getTitle();

            String text = pushData.getData() == null ? "" : pushData.getData().getContent();
            title = title == null ? "" : title;
            text = text == null ? "" : text;

            RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.notification_custom);

            // Image pushes use the custom layout as the collapsed view; all others get big-text
            // style so the full text shows when expanded.
            if (pushData.getShow() != null && "image".equals(pushData.getShow().getType())) {
                builder.setContent(rv);
            } else {
                NotificationCompat.BigTextStyle bigStyle = new NotificationCompat.BigTextStyle();
                bigStyle.setBigContentTitle(title);
                bigStyle.bigText(text);
                builder.setStyle(bigStyle);
            }


            // setPackage keeps this broadcast inside the app's own package.
            Intent intent = new Intent("com.lkk.action.notify.lkkinfo").setPackage(context.getPackageName());
            intent.putExtra("push", pushData);

            builder.setSmallIcon(R.mipmap.ic_le_notify)
                    .setColor(context.getResources().getColor(R.color.primary_color))
                    .setContentTitle(title)
                    .setContentText(text)
                    .setContentIntent(createPendingIntent(context, id, intent));
            Notification notification = builder.build();

            // Below API 16 no image is loaded. NotificationTarget re-posts under the same id once
            // the bitmap lands in R.id.img. Because the load is asynchronous, the notify call
            // below usually posts the version without the image first.
            if (pushData.getShow() != null && "image".equals(pushData.getShow().getType())) {
                if (Build.VERSION.SDK_INT > 15) {
                    notification.bigContentView = rv;
                    NotificationTarget remoteViewTarget = new NotificationTarget(context, rv,
                            R.id.img, notification, id);
                    Glide.with(context).load(pushData.getShow().getImgUrl()).asBitmap().into(remoteViewTarget);
                }
            }
            nm.notify(id, notification);

        } catch (Exception e) {
            // Any failure, such as a null pushData, is printed and no notification is shown.
            e.printStackTrace();
        }
    }

    /**
     * 构造用于发送广播的 {@link PendingIntent}
     *
     * @param context
     * @param id 通知的 id，作为请求码，使每个通知保留自己的 push
     * @param intent
     * @return
     */
    private static PendingIntent createPendingIntent(Context context, int id, Intent intent) {
        // Reusing an id gets the same PendingIntent, and FLAG_UPDATE_CURRENT swaps in the new
        // extras, so that notification carries the newest push.
        return PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
