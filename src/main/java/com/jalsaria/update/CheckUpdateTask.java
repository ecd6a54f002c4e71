/*
 * Background check for a newer app version: the update info is fetched from the UpdateHelper proxy
 * off the main thread and handled on the main thread. manual controls the progress dialog and the
 * no-update toast, and decides whether ignored versions are skipped. checkMode picks a
 * notification (2) or the dialog path (1). silent skips the progress dialog, and in dialog mode it
 * installs a cached APK whose MD5 matches or asks for a download with no prompt.
 */
package com.jalsaria.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.base.tools.AppInfoUtils;

import java.io.File;

class CheckUpdateTask extends AsyncTask<Void, Void, AppUpdateInfo> {

    private Context context;
    private ProgressDialog progressDialog;
    private boolean manual;
    private int checkMode;
    private boolean silent;

    CheckUpdateTask(Context ctx, int checkMode, boolean manual, boolean silent) {
        this.context = ctx;
        this.checkMode = checkMode;
        this.manual = manual;
        this.silent = silent;
    }

    @Override
    protected void onPreExecute() {
        if (manual && !silent) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(context.getString(R.string.android_auto_update_dialog_checking));
            progressDialog.show();
        }
    }

    @Override
    protected AppUpdateInfo doInBackground(Void... params) {
        return UpdateHelper.getUpdateInfo();
    }

    @Override
    protected void onPostExecute(AppUpdateInfo updateInfo) {
        handleResult(updateInfo);
    }

    /**
     * The dialog is dismissed first so it never outlives the check, whatever the result.
     */
    protected void handleResult(AppUpdateInfo updateInfo) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // A null result ends the check quietly; ignored versions are skipped only for automatic
        // checks, so a manual check still shows them.
        if (updateInfo == null || (!manual && UpdateHelper.isVersionIgnored(context, updateInfo.getVersionCode()))) {
            return;
        }

        if (updateInfo.getVersionCode() > AppInfoUtils.getVersionCode(context)) {
            // mode 2: notification, mode 1: dialog
            if (checkMode == 2) {
                showNotification(context, updateInfo.getUpdateMessage(), updateInfo);
            } else if (checkMode == 1) {
                if (silent) {
                    File apkFile = UpdateHelper.getApkFile(context, updateInfo.getApkUrl());
                    // An APK already cached under the URL's file name is reused only when its MD5
                    // matches; otherwise a silent download is requested, which promptDownload
                    // drops when not on Wi-Fi.
                    if (apkFile.exists() && UpdateHelper.computeMd5(apkFile).equals(updateInfo.getMd5())) {
                        UpdateHelper.promptInstall(context, apkFile, updateInfo);
                    } else {
                        UpdateHelper.promptDownload(context, updateInfo, true);
                    }
                } else {
                    UpdateHelper.showUpdateDialog(context, updateInfo);
                }
            }
        } else if (manual) {
            Toast.makeText(context, context.getString(R.string.android_auto_update_toast_no_new_update),
                    Toast.LENGTH_SHORT).show();
        }
    }

    private void showNotification(Context context, String updateMessage, AppUpdateInfo updateInfo) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("apk_update_info", updateInfo);
        // Tapping the notification starts DownloadService with the full update info, so that
        // download is MD5-checked.
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        int icon = context.getApplicationInfo().icon;
        Notification notification = new NotificationCompat.Builder(context)
                .setTicker(context.getString(R.string.android_auto_update_notify_ticker))
                .setContentTitle(context.getString(R.string.android_auto_update_notify_content))
                .setContentText(updateMessage)
                .setSmallIcon(icon)
                .setContentIntent(pendingIntent)
                .build();
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Uses id 0, the same id DownloadService shows progress under and cancels when it
        // finishes.
        nm.notify(0, notification);
    }

}
