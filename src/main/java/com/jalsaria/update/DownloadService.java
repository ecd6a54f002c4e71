/*
 * Downloads an update APK over HTTP into the cache file named by UpdateHelper.getApkFile, then
 * installs it or asks first. Work arrives in one of two forms. A full AppUpdateInfo has its MD5
 * checked after the download. A bare apkUrl extra from a pushed update is installed unchecked.
 * Progress shows in notification 0 unless downloadSilence is set, and IntentService handles
 * requests one at a time on its worker thread.
 */
package com.jalsaria.update;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadService extends IntentService {
    private NotificationCompat.Builder notificationBuilder;
    private NotificationManager notificationManager;

    public DownloadService() {
        super("DownloadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The notification objects are rebuilt for each request, so every download starts with a
        // fresh progress notification.
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationBuilder = new NotificationCompat.Builder(this);
        String label = getString(getApplicationInfo().labelRes);
        int icon = getApplicationInfo().icon;
        notificationBuilder.setContentTitle(label).setSmallIcon(icon);

        AppUpdateInfo info = (AppUpdateInfo) intent.getSerializableExtra("apk_update_info");
        // A pushed update (NotificationHandler) names only its APK's URL, with no md5 to check.
        String pushedUrl = intent.getStringExtra("apkUrl");
        if (info == null && pushedUrl == null) {
            return;
        }
        // Set by UpdateHelper.startDownload; when true, no progress is shown and the user is asked
        // before installing.
        boolean downloadSilence = intent.getBooleanExtra("downloadSilence", false);
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            String apkUrl = info != null ? info.getApkUrl() : pushedUrl;
            File apkFile = UpdateHelper.getApkFile(this, apkUrl);
            URL url = new URL(apkUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            //设置为http请求
            conn.setRequestMethod("GET");
            //设置为输入状态
            conn.setDoOutput(false);
            //设置连接超时时间
            conn.setConnectTimeout(10 * 1000);
            //读取超时时间
            conn.setReadTimeout(10 * 1000);
            //下面是对keep-alive操作
            conn.setRequestProperty("Connection", "Keep-Alive");
            //编码
            conn.setRequestProperty("Charset", "UTF-8");
            //指定压缩或解压标准
            conn.setRequestProperty("Accept-Encoding", "gzip, deflate");
            //进行连接
            conn.connect();
            // The size the server declares, used as the divisor for progress.
            long contentLength = conn.getContentLength();
            inputStream = conn.getInputStream();
            fileOutputStream = new FileOutputStream(apkFile);
            long totalLength = 0;
            byte[] buffer = new byte[10 * 1024];
            int progress = 0;
            while (true) {
                int len = inputStream.read(buffer);
                if (len == -1) {
                    break;
                }
                totalLength += len;
                fileOutputStream.write(buffer, 0, len);
                // Whole percent of bytes so far: with contentLength 2,000,000, 10,240 bytes give 0
                // and 20,480 bytes give 1.
                int percent = (int) (totalLength * 100 / contentLength);
                // The notification is updated only when the whole percent changes, not after every
                // 10 KB read.
                if (percent != progress && !downloadSilence) {
                    showProgress(percent);
                }
                progress = percent;
            }

            String md5 = UpdateHelper.computeMd5(apkFile);
            // Only a download that came with AppUpdateInfo is checked. A mismatch deletes the file
            // so it is never reused as a cached APK, and it clears the progress notification.
            if (info != null && (md5 == null || !md5.equals(info.getMd5()))) {
                Log.e("DownloadService", "downloaded apk file md5 mismatch");
                apkFile.delete();
                notificationManager.cancel(0);
                return;
            }

            // A silent download asks before installing through a dialog on the top activity;
            // otherwise the installer opens directly.
            if (downloadSilence) {
                UpdateHelper.promptInstall(this, apkFile, info);
            } else {
                UpdateHelper.installApk(this, apkFile);
            }
            notificationManager.cancel(0);
        } catch (Exception e) {
            Log.e("DownloadService", "download apk file error");
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }
    }

    private void showProgress(int percent) {
        notificationBuilder.setContentText(getString(R.string.android_auto_update_download_progress, percent))
                .setProgress(100, percent, false);
        Intent intent = new Intent();
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        notificationBuilder.setContentIntent(pendingIntent);
        // Reuses id 0, so each update replaces the previous progress and the final cancel(0)
        // removes it.
        notificationManager.notify(0, notificationBuilder.build());
    }
}
