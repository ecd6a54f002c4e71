/*
 * Static UI helpers: text setters that delegate to TextViewUtil, a delayed centred toast, and
 * notification posting. sendPushNotification builds a notification from a PushProtocol and picks a
 * big-text style or a custom RemoteViews layout by the show type. It attaches a broadcast
 * PendingIntent that carries the push object and posts the notification. For image pushes it then
 * lets Glide load the picture into the notification it has already posted.
 */
package com.jalsaria.kongkong.util;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.jalsaria.kongbase.data.Ad;
import com.jalsaria.kongbase.data.PushProtocol;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.utils.TextViewUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.NotificationTarget;

import java.util.List;

public class ViewUtil {

	public static void setText(TextView ft, List<String> l) {
		TextViewUtil.setText(ft, l);
	}

	public static void setText(TextView ft, String string) {
		TextViewUtil.setText(ft, string);
	}

	public static void showSwitchModeDialog(Context context, View rootOfToast,
			Runnable doNight) {
	}

	public static Drawable res2Drawable(int iconOfDeleteUpload) {
		return null;
	}

	/**
	 * A null parent does nothing. A zero or negative delay becomes 0, so the toast is posted
	 * without waiting.
	 */
	public static void postShortToastMessage(final View parent,
			final int messageId, long delay) {
		if (parent != null) {
			long delayTime = 0;
			if (delay > 0) {
				delayTime = delay;
			}
			parent.postDelayed(new Runnable() {
				@Override
				public void run() {
					// This runs on the view's UI thread through postDelayed and uses the view's
					// context at that moment.
					Toast t = Toast.makeText(parent.getContext(), messageId,
							Toast.LENGTH_SHORT);
					t.setGravity(Gravity.CENTER, 0, 0);
					t.show();
				}
			}, delayTime);
		}
	}

	/**
	 * Cancels by id only, so it matches an untagged notification such as those posted by
	 * sendPushNotification.
	 */
	public static void removeNotification(Context _c, int notificationid) {
		NotificationManager mNotificationManager = (NotificationManager) _c
				.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.cancel(notificationid);
	}

	/**
	 * The action of the content broadcast. The Intent that uses it is limited to this app's
	 * package.
	 */
	public static final String ACTION_NOTIFICATION_LKKINFO = "com.lkk.action.notify.lkkinfo";

	/**
	 * Any exception, including one from a null obj, is caught and printed instead of reaching the
	 * caller.
	 */
	public static void sendPushNotification(Context context, int notificationId, PushProtocol obj, boolean persistent) {
		try {
			NotificationManager mNotificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			Intent notificationIntent = null;
			int icon = R.mipmap.ic_launcher;

			NotificationCompat.Builder builder = new NotificationCompat.Builder(
					context);

			// setPriority is applied only on API 16 and later.
			if (Build.VERSION.SDK_INT >= 16) {
				builder.setPriority(NotificationCompat.PRIORITY_MAX);
			}

			// The values 1 and 2 are Notification.DEFAULT_SOUND and DEFAULT_VIBRATE. With no
			// setting both are on, and ring alone gives defaults = 1.
			int rss = 1, vib = 2;
			int defaults = 0;
			PushProtocol.PushSetting setting = obj.getSetting();
			if (setting != null) {
				if (setting.isRing()) {
					defaults |= rss;
				}
				if (setting.isVibrate()) {
					defaults |= vib;
				}
			} else {
				defaults |= rss | vib;
			}
			builder.setDefaults(defaults);

			// Persistent notifications stay until cancelled, for example by removeNotification.
			// Others disappear when tapped.
			if (persistent)
				builder.setOngoing(true);
			else
				builder.setAutoCancel(true);

			// Green light, on for 1000 ms and off for 1000 ms.
			builder.setLights(0xff00ff00, 1000, 1000);

			// A missing show, data, title or content becomes an empty string, so the builder never
			// gets null text.
			String title = obj.getShow() == null ? "" : obj.getShow().getTitle();
			String text = obj.getData() == null ? "" : obj.getData().getContent();

			if (title == null) {
				title = "";
			}

			if (text == null) {
				text = "";
			}
			// The layout is built in both branches but is used as content only for image pushes.
			RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.notification_custom);
			if (obj.getShow() == null || !"image".equals(obj.getShow().getType())) {
				// Creates a bigtext type notification
				NotificationCompat.BigTextStyle bigStyle = new NotificationCompat.BigTextStyle();
				bigStyle.setBigContentTitle(title);
				bigStyle.bigText(text);
				builder.setStyle(bigStyle);
			} else {
				builder.setContent(contentView);
			}

			notificationIntent = new Intent(ACTION_NOTIFICATION_LKKINFO).setPackage(context.getPackageName());
			notificationIntent.putExtra("push", obj);
			// The request code is the notification id, so each id gets its own PendingIntent.
			// FLAG_UPDATE_CURRENT replaces the extras of an earlier one with the same id.
			builder.setSmallIcon(icon).setContentTitle(title)
					.setContentText(text)
					.setContentIntent(createIntent(context, notificationIntent, notificationId));
			Notification notification = builder.build();

			if (obj.getShow() != null &&
					"image".equals(obj.getShow().getType())) {
				// bigContentView is set only above API 15, and the image load below depends on the
				// same check.
				if (Build.VERSION.SDK_INT > 15) {
					notification.bigContentView = contentView;
				}
				// The notification is posted before the image arrives. NotificationTarget puts the
				// bitmap into R.id.img and notifies again with the same id once Glide delivers it.
				mNotificationManager.notify(notificationId, notification);
				if (Build.VERSION.SDK_INT > 15) {
					NotificationTarget notificationTarget = new NotificationTarget(context, contentView, R.id.img, notification, notificationId);

					Glide.with(context)
							.load(obj.getShow().getImgUrl()).asBitmap()
							.into(notificationTarget);
				}
			} else {
				mNotificationManager.notify(notificationId, notification);
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	private static PendingIntent createIntent(Context context, Intent notificationIntent) {
		return PendingIntent.getBroadcast(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	private static PendingIntent createIntent(Context context, Intent notificationIntent, int requestCode) {
		return PendingIntent.getBroadcast(context, requestCode, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	public static void startMapForAds(Activity activity, Ad ad) {
	}

	public static ProgressDialog showSimpleProgress(Context context) {
		return null;
	}

}
