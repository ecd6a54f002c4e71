/*
 * Runs download tasks on the IntentService worker thread and reports them through status-bar
 * notifications. onHandleIntent reads a serialized task from the intent and drops it when it is
 * absent, when external storage is not in the expected state, or when its x flag is set. Otherwise
 * it records the task in the static pendingDownloads queue and hands it, with a shared Bundle and
 * an e callback, to b. updateProgressNotification draws the progress view. The static
 * showDownloadResultNotification and onDownloadFinished take the service as a parameter and post
 * result or completion notifications, the latter through showDownloadNotification.
 */
package cn.jpush.android.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.RemoteViews;

import cn.jpush.android.api.m;
import cn.jpush.android.data.c;
import cn.jpush.android.util.a;
import cn.jpush.android.util.z;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public class DownloadService extends IntentService {

	/**
	 * Created once in onCreate and kept across service instances, so every b started by
	 * onHandleIntent receives the same Bundle.
	 */
	private static Bundle sharedBundle;

	static final String strings[] ;
	static {
		String[] decoded = new String[22];
		decoded[0] = decode("");
		decoded[1] = decode("");
		decoded[2] = decode("");
		decoded[3] = decode("");
		decoded[4] = decode("");
		decoded[5] = decode("");
		decoded[6] = decode("");
		decoded[7] = decode("");
		decoded[8] = decode("");
		decoded[9] = decode("");
		decoded[10] = decode("");
		decoded[11] = decode("");
		decoded[12] = decode("");
		decoded[13] = decode("");
		decoded[14] = decode("");
		decoded[15] = decode("");
		decoded[16] = decode("");
		decoded[17] = decode("");
		decoded[18] = decode("");
		decoded[19] = decode("");
		decoded[20] = decode("");
		decoded[21] = decode("");
		strings = decoded;
		pendingDownloads = new ConcurrentLinkedQueue<c>();
	}

	// XORs every character with a five-value rolling key; the first
	// character is always decoded.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int index = 0;
		do {
			int key;
			switch (index % 5) {
				case 0:
					key = 85;
					break;
				case 1:
					key = 22;
					break;
				case 2:
					key = 67;
					break;
				case 3:
					key = 36;
					break;
				default:
					key = 120;
					break;
			}
			chars[index] = (char) (key ^ chars[index]);
			index++;
		} while (index < chars.length);
		// Interning makes equal decoded strings share one instance.
		return new String(chars).intern();
	}

	public DownloadService() {
		super(strings[21]);
	}

	/**
	 * Created in onCreate. onHandleIntent sends it message 0 when the external storage check
	 * fails.
	 */
	private g statusHandler;

	/**
	 * These ids stay 0 unless onCreate resolves them. The progress notification uses the custom
	 * layout only when layoutId is non-null and positive.
	 */
	private Integer titleViewId = 0;
	private Integer progressViewId = 0;
	private Integer iconViewId = 0;
	private Integer percentViewId = 0;
	private Integer layoutId = 0;

	/**
	 * Static and thread-safe because it is read by callers outside the worker thread, such as
	 * dispatchPendingDownloads and hasPendingDownloads. Tasks are added in onHandleIntent.
	 */
	public static ConcurrentLinkedQueue<c> pendingDownloads;

	NotificationManager notificationManager;

	Notification legacyNotification;
	private Notification.Builder notificationBuilder;
	private RemoteViews remoteViews;

	Handler handler = new f(this);

	/**
	 * Overwritten by each intent. Because IntentService handles intents one at a time, it refers
	 * to the task being started now.
	 */
	c currentTask;

	public static void dispatchPendingDownloads(Context context) {
		int pendingSize = pendingDownloads.size();
		new StringBuilder(strings[7]).append(pendingSize);
		z.b();
		// Tasks that are kept are collected here and re-offered only after the loop. Offering them
		// back inside the loop would make poll return them again, so the loop would never end.
		ArrayList<c> keeper = new ArrayList<c>();

		// Reclaim the pending tasks.
		while (true) {
			c pendingTask = pendingDownloads.poll();
			if (pendingTask == null) {
				break;
			}

			// Tasks with the w flag set leave the queue for good and go to ServiceInterface. Every
			// other task goes back into the queue unchanged.
			if (pendingTask.w) {
				new StringBuilder(strings[8]).append(pendingTask.c);
				z.b();
				ServiceInterface.a(context, pendingTask);
			} else {
				z.a();
				keeper.add(pendingTask);
			}
		}

		for (c t : keeper) {
			pendingDownloads.offer(t);
		}
	}

	final void updateProgressNotification(c cTask, int notificationId, long percent, long totalLength) {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

			// The builder is created lazily and reused across calls, so later progress updates
			// change the same notification. notificationId also serves as the PendingIntent
			// request code, and FLAG_UPDATE_CURRENT keeps one intent per id.
			if (notificationBuilder == null) {

				notificationBuilder = new Notification.Builder(getApplicationContext())
						.setSmallIcon(android.R.drawable.stat_sys_download)
						.setWhen(System.currentTimeMillis())
						.setDefaults(Notification.DEFAULT_LIGHTS)
						.setOngoing(true);

				Intent clickIntent = new Intent();

				PendingIntent pendingIntent = PendingIntent.getActivity(
						getApplicationContext(), notificationId, clickIntent,
						PendingIntent.FLAG_UPDATE_CURRENT);

				notificationBuilder.setContentIntent(pendingIntent);
			}

			String notificationString = cTask.s;

			String label = strings[0];
			// Computed in float before the cast. For example, 512 of 2048 gives 0.25 * 100 = 25.
			// The call from onHandleIntent passes 0 and 0; 0f/0f is NaN, which casts to 0, and the
			// label is left without a number because totalLength is not positive.
			int percentage = (int) ((float) percent / (float) totalLength * 100);
			if (totalLength > 0) {
				label = label + percentage+"";
			}

			if (layoutId != null && layoutId > 0) {
				// The RemoteViews is built once, and its title and icon are set only then. Later
				// calls update just the percent text and the bar, whose maximum is 100.
				if (remoteViews == null) {

					remoteViews = new RemoteViews(getPackageName(), layoutId);
					remoteViews.setTextViewText(titleViewId,
							notificationString);
					remoteViews.setImageViewResource(iconViewId,
							cn.jpush.android.e.b);
				}
				remoteViews.setTextViewText(percentViewId, percentage + "");
				remoteViews.setProgressBar(progressViewId, 100, percentage,
						false);
				notificationBuilder.setContent(remoteViews);
			} else {
				Intent clickIntent = new Intent();

				PendingIntent pendingIntent = PendingIntent.getActivity(
						getApplicationContext(), notificationId, clickIntent,
						PendingIntent.FLAG_UPDATE_CURRENT);
				notificationBuilder.setContentTitle(notificationString)
						.setContentText(label).setContentIntent(pendingIntent);
			}

			notificationManager.notify(notificationId,
					notificationBuilder.getNotification());
		} else {
			// The legacy path covers releases before HONEYCOMB, where Notification.Builder is not
			// available. There the fields are set directly and text is applied through m.a.
			if (legacyNotification == null) {
				legacyNotification = new Notification();
				legacyNotification.icon = android.R.drawable.stat_sys_download;
				legacyNotification.when = System.currentTimeMillis();
				legacyNotification.flags = Notification.FLAG_ONGOING_EVENT;
				legacyNotification.defaults = Notification.DEFAULT_LIGHTS;

				Intent clickIntent = new Intent();

				PendingIntent pendingIntent = PendingIntent.getActivity(
						getApplicationContext(), notificationId, clickIntent,
						PendingIntent.FLAG_UPDATE_CURRENT);

				legacyNotification.contentIntent = pendingIntent;

			}

			String notificationString = cTask.s;

			String label = strings[0];
			int percentage = (int) ((float) percent / (float) totalLength * 100);
			if (totalLength > 0) {
				label = label + percentage+"";
			}

			if (layoutId != null && layoutId > 0) {
				if (remoteViews == null) {

					remoteViews = new RemoteViews(getPackageName(), layoutId);
					remoteViews.setTextViewText(titleViewId,
							notificationString);
					remoteViews.setImageViewResource(iconViewId,
							cn.jpush.android.e.b);
				}
				remoteViews.setTextViewText(percentViewId, percentage + "");
				remoteViews.setProgressBar(progressViewId, 100, percentage,
						false);
				legacyNotification.contentView = remoteViews;
			} else {
				Intent clickIntent = new Intent();

				PendingIntent pendingIntent = PendingIntent.getActivity(
						getApplicationContext(), notificationId, clickIntent,
						PendingIntent.FLAG_UPDATE_CURRENT);

				m.a(legacyNotification, this,
						notificationString, label, pendingIntent);

			}

			if (legacyNotification != null) {
				notificationManager.notify(notificationId, legacyNotification);
			}
		}
	}

	final void showDownloadNotification(c job, boolean isDownloaded) {
		Intent downloadOverIntent;
		// isDownOver is true only on the first branch, the one that builds a PushReceiver intent.
		// That branch needs job.a() and no earlier download. It also sets job.t from job.c()
		// before the job is put in the extra.
		boolean isDownOver = true;
		boolean dialogNeeded = job.c();
		if (job.a() && !isDownloaded) {
			downloadOverIntent = new Intent();
			downloadOverIntent.putExtra(strings[4], job);
			downloadOverIntent
					.setClass(getApplicationContext(), PushReceiver.class);
			downloadOverIntent.setAction(strings[3]);
			if (job.c()) {
				job.t = strings[2];
			} else {
				job.t = strings[1];
				
			}
			
		} else {
			downloadOverIntent = a.a(getApplicationContext(),job, false);
			isDownOver = false;
		}

		// Uses m.a with 0, while the progress notification in onHandleIntent uses m.a with 1.
		int notificationId = m.a(job, 0);

		Notification downloadNotification = m.a(getApplicationContext(),
				notificationId, downloadOverIntent, job,dialogNeeded, isDownOver);
		if (downloadNotification != null) {
			notificationManager.notify(notificationId, downloadNotification);
		} else {
			z.e();
		}
	}

	static void showDownloadResultNotification(DownloadService service, int notificationId, c entity, int result) {
		int flags = Notification.FLAG_ONGOING_EVENT;
		// Nothing is posted for result 0 or when entity.e() holds. Results 2 and 3 post an
		// insistent notification with their own message. Result 1 posts an ongoing one. Any other
		// value returns without posting.
		if (result != 0 && !entity.e()) {
			String message;
			if (2 == result) {
				message = strings[11];
				flags = Notification.FLAG_INSISTENT;
			} else if (3 == result) {
				message = strings[10];
				flags = Notification.FLAG_INSISTENT;
			} else {
				if (1 != result) {
					return;
				}
				message = strings[9];
			}

			String title = entity.s;
			Intent retryIntent = new Intent();
			// The tap intent targets this service again only when b.a accepts the result. In that
			// case the entity is re-sent with z_2 set to -1. Otherwise the PendingIntent wraps an
			// empty intent.
			if (b.a(result)) {
				retryIntent.setClass(service.getApplicationContext(), DownloadService.class);
				entity.z_2 = -1;
				retryIntent.putExtra(strings[4], entity);
			}

			PendingIntent pendingIntent = PendingIntent.getService(service,
					notificationId, retryIntent, PendingIntent.FLAG_UPDATE_CURRENT);

			Notification resultNotification;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				resultNotification = new Notification.Builder(service.getApplicationContext())
						.setContentTitle(title).setContentText(message)
						.setContentIntent(pendingIntent)
						.setWhen(System.currentTimeMillis())
						.setSmallIcon(android.R.drawable.stat_sys_download_done)
						.getNotification();
				resultNotification.flags = flags;
			} else {
				resultNotification = new Notification();
				resultNotification.icon = android.R.drawable.stat_sys_download_done;
				resultNotification.when = System.currentTimeMillis();
				resultNotification.flags = flags;
				m.a(resultNotification, service.getApplicationContext(),
						title, message, pendingIntent);
			}

			service.notificationManager.notify(notificationId, resultNotification);
		}
	}

	static void onDownloadFinished(DownloadService service, c entity) {
		if (entity.e()) {
			a.b(service.getApplicationContext(), entity);
		} else {
			String filePath;
			if (entity.a()) {
				filePath = ((cn.jpush.android.data.i) entity).P;
			} else if (entity.b()) {
				filePath = ((cn.jpush.android.data.s) entity).I;
			} else {
				filePath = "";
			}

			if (entity.a() && !TextUtils.isEmpty(filePath)) {
				cn.jpush.android.data.i appEntity = (cn.jpush.android.data.i) entity;
				String reportTag = appEntity.I ? appEntity.E : strings[5];

				// A failed or unreadable archive leaves packageName empty. The report then uses
				// the entity's a_5 value when that is non-empty.
				PackageInfo archiveInfo = null;
				try {
					archiveInfo = service.getPackageManager().getPackageArchiveInfo(
							filePath, PackageManager.GET_CONFIGURATIONS);
				} catch (Exception e) {
					z.h();
				}

				String packageName;
				if (archiveInfo != null) {
					packageName = archiveInfo.packageName;
				} else {
					packageName = "";
				}

				// Fall back to the entity's own package name when the archive cannot be read.
				cn.jpush.android.data.b.a(service, entity,
						TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(appEntity.a_5)
								? appEntity.a_5 : packageName, reportTag);

				// When f.a accepts G and H, the notification is posted as already downloaded.
				// Otherwise the N flag posts the notification and the O flag calls a.e with the
				// file. These are independent, so both can apply.
				if (cn.jpush.android.helpers.f.a(appEntity.G, appEntity.H,
						service.getApplicationContext())) {
					service.showDownloadNotification(entity, true);
				} else {
					if (appEntity.N) {
						service.showDownloadNotification(entity, false);
					}
					if (appEntity.O) {
						a.e(service.getApplicationContext(), filePath);
					}
					if (!appEntity.N && !appEntity.O) {
						z.b();
					}
				}
			} else if (entity.b() && !TextUtils.isEmpty(filePath)) {
				service.showDownloadNotification(entity, false);
			} else {
				new StringBuilder(strings[6]).append(filePath);
				z.b();
			}
		}
	}

	public static boolean hasPendingDownloads() {
		return pendingDownloads.size() > 0;
	}

	@Override
	public void onCreate() {
		z.b();

		super.onCreate();

		statusHandler = new g(this, getApplicationContext());

		notificationManager = (NotificationManager) getSystemService(strings[18]);

		if (sharedBundle == null) {
			sharedBundle = new Bundle();

		}

		try {

			// The lookup runs only while layoutId is still 0. If either map is empty, the ids keep
			// their previous values. A missing key makes layoutId null, and the null check in
			// updateProgressNotification then falls back to plain text.
			if (layoutId.intValue() == 0) {
				HashMap<String, Integer> resultMap = m.a(
						strings[14], new String[] { strings[13] });
				if (resultMap.size() > 0) {
					layoutId = (Integer) resultMap.get(strings[13]);
				}

				HashMap<String, Integer> widgetResultMap = m.a(
						strings[16], new String[] { strings[19],
								strings[17], strings[12],
								strings[15]});
				if (widgetResultMap.size() > 0) {
					titleViewId = (Integer) widgetResultMap
							.get(strings[19]);
					progressViewId = (Integer) widgetResultMap
							.get(strings[17]);
					iconViewId = (Integer) widgetResultMap
							.get(strings[12]);
					percentViewId = (Integer) widgetResultMap
							.get(strings[15]);

				}
			}

		} catch (Exception e) {
			z.h();
		}

	}

	@Override
	public void onDestroy() {
		z.b();

		super.onDestroy();

	}

	@Override
	protected void onHandleIntent(Intent intent) {
		z.b();

		// The task is read from the same extra key that showDownloadNotification and
		// showDownloadResultNotification write, so their intents can restart a task here.
		currentTask = (c) intent
				.getSerializableExtra(strings[4]);

		if (null == currentTask) {
			z.d();
			return;
		} else if (!Environment.getExternalStorageState().equals(
				strings[20])) {
			z.d();

			statusHandler.sendEmptyMessage(0);

			return;
		} else if (currentTask.x) {
			z.b();
			return;
		}
		
		if (currentTask.v) {
			// Called only for tasks whose v flag is set, passing the task's c value and the
			// service.
			cn.jpush.android.helpers.i.a(currentTask.c,
					1012, DownloadService.this);
		}
		
		// Put downloading task to queue.
		if (!pendingDownloads.contains(currentTask)) {
			pendingDownloads.offer(currentTask);
		}

		int notificationId = m.a(currentTask, 1);
		c taskRef = currentTask;
		boolean needUpdateUI = false;
		// needUpdateUI is true for e() tasks and for a() tasks that pass the f.a check. An a()
		// task that fails the check instead gets an initial progress notification at 0. Any other
		// task falls back to b().
		if (taskRef.e()) {
			needUpdateUI = true;
		} else if (taskRef.a()) {
			cn.jpush.android.data.i appTask = (cn.jpush.android.data.i) taskRef;

			boolean validateResult = cn.jpush.android.helpers.f.a(
					appTask.G, appTask.H, this);

			if (!validateResult) {
				updateProgressNotification(taskRef, notificationId, 0, 0);
			} else {
				needUpdateUI = true;
			}
		}
		
		if (!needUpdateUI) {
			needUpdateUI = taskRef.b();
		}
		
        // Lowers the priority of the IntentService worker thread for the rest of this download.
        Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
		
		new b(this,
				currentTask, sharedBundle, new e(this, needUpdateUI, notificationId), 3000);

	}
}
