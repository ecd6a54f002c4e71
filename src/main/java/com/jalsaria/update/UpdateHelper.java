/*
 * Static entry points for the update flow. The host app must call setProxy first. The proxy
 * supplies the update info, the top activity, app exit and the background-update flag, and each
 * wrapper logs and returns null or nothing while it is unset. checkUpdate starts CheckUpdateTask,
 * which leads to showUpdateDialog, promptDownload or promptInstall. Downloads go through
 * DownloadService, and a cached APK is reused only when computeMd5 matches the expected digest.
 * Ignored versions are kept as SharedPreferences flags.
 */
package com.jalsaria.update;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.widget.CompoundButton;

import com.jalsaria.bxwidget.dialog.CommonCheckBoxDlg;
import com.jalsaria.bxwidget.dialog.CommonDlg;
import com.jalsaria.kongkong.widgets.DialogAction;
import com.jalsaria.bxwidget.dialog.LongTextDlg;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;

public class UpdateHelper {

    /**
     * Public and static, so every caller shares it and it can be replaced at any time; the helpers
     * read it each time they are called.
     */
    public static UpdateProxy proxy;

    public interface UpdateProxy {

        public Activity getTopActivity();

        public AppUpdateInfo getUpdateInfo();

        public void exitApp();

        public void setBackgroundUpdate(Boolean isBackgroundUpdate);
    }

    public static void setProxy(UpdateProxy proxy) {
        UpdateHelper.proxy = proxy;
    }

    public static Activity getActivity() {
        if (proxy == null) {
            Log.e("update", "applicationProxy not init");
            return null;
        }

        return proxy.getTopActivity();
    }

    public static AppUpdateInfo getUpdateInfo() {
        if (proxy == null) {
            Log.e("update", "applicationProxy not init");
            return null;
        }

        return proxy.getUpdateInfo();
    }

    public static void exitApp() {
        if (proxy == null) {
            Log.e("update", "applicationProxy not init");
            return;
        }
        proxy.exitApp();
    }

    public static void setBackgroundUpdate(Boolean isBackgroundUpdate) {
        if (proxy == null) {
            Log.e("update", "applicationProxy not init");
            return;
        }
        proxy.setBackgroundUpdate(isBackgroundUpdate);
    }


    /**
     * Stores one boolean per version under update_ignore_version_<code> in the updateCenter
     * preferences; commit writes synchronously.
     */
    public static void ignoreVersion(Context ctx, int versionCode) {
        SharedPreferences.Editor editor = ctx.getSharedPreferences("updateCenter", Context.MODE_PRIVATE).edit();
        editor.putBoolean("update_ignore_version_" + versionCode, true);
        editor.commit();
    }

    /**
     * A missing key reads as false, so a version counts as ignored only after ignoreVersion has
     * stored it.
     */
    public static boolean isVersionIgnored(Context ctx, int version) {
        return ctx.getSharedPreferences("updateCenter", Context.MODE_PRIVATE).getBoolean("update_ignore_version_" + version, false);
    }

    public static void checkUpdate(Context context, boolean manual, boolean silent) {
        if (context == null) {
            Log.e("UpdateChecker", "The arg context is null");
            return;
        }

        // Always uses mode 1, the dialog path; the notification mode is never requested from here.
        new CheckUpdateTask(context, 1, manual, silent)
                .execute();
    }

    public static void installApk(Context context, File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        try {
            // Sets the file mode to 644 (owner read-write, others read) so another app's installer
            // can read it; the process is started without waiting, and a failure to start it is
            // ignored.
            String[] args = {"chmod", "644", apkFile.toString()};
            ProcessBuilder pb = new ProcessBuilder(args);
            pb.start();
        } catch (IOException e) {
        }

        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static File getApkFile(Context context, String apkUrl) {
        File cacheDir = CacheDirs.getCacheDirectory(context);
        // The file name is everything after the last slash: a URL ending in /files/app-2.apk is
        // cached as app-2.apk, and a string with no slash is used whole. URLs with the same last
        // segment share one file.
        String fileName = apkUrl.substring(apkUrl.lastIndexOf("/") + 1, apkUrl.length());
        return new File(cacheDir, fileName);
    }

    public static String computeMd5(File file) {
        String md5 = null;
        if (file.isFile()) {
            MessageDigest digest = null;
            FileInputStream in = null;
            byte buffer[] = new byte[1024];
            int len;
            try {
                digest = MessageDigest.getInstance("MD5");
                in = new FileInputStream(file);
                while ((len = in.read(buffer, 0, 1024)) != -1) {
                    digest.update(buffer, 0, len);
                }
                in.close();
                BigInteger bigInt = new BigInteger(1, digest.digest());
                // Signum 1 keeps the number positive and %032x pads with leading zeros, so the
                // result is always 32 lowercase hex digits; a non-file or any read error gives
                // null.
                md5 = String.format("%032x", bigInt);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return md5;
    }

    public static void promptDownload(final Context context, final AppUpdateInfo info, final boolean downloadSilence) {
        // On Wi-Fi the download starts without asking; off Wi-Fi a silent request is dropped, and
        // an interactive one first asks about data charges.
        if (UpdateHelper.isWifiConnected(context)) {
            startDownload(context, info, downloadSilence);
        } else {
            if (downloadSilence) {
                return;
            }
            new CommonDlg(context, "提示", "您现在处于非wifi网络下，继续下载将产生流量费用，是否继续下载", null, new DialogAction("是") {
                @Override
                public void doAction(Dialog dialog) {
                    startDownload(context, info, downloadSilence);
                    dialog.dismiss();
                }
            }, null, "否").show();
        }

    }

    public static void startDownload(Context context, AppUpdateInfo info, boolean downloadSilence) {
        Intent intent = new Intent(context.getApplicationContext(), DownloadService.class);
        // DownloadService reads these two extras, and passing the info makes it check the MD5
        // after the download.
        intent.putExtra("apk_update_info", info);
        intent.putExtra("downloadSilence", downloadSilence);
        context.startService(intent);
    }

    static void showUpdateDialog(final Context context, final AppUpdateInfo info) {
        // Nothing is shown unless the context is an activity that is not finishing.
        if (isActivityAlive(context)) {
            String message = info.getUpdateMessage();
            Spanned updateText = Html.fromHtml(message + "<br><br>");
            DialogAction updateAction = new DialogAction("确认") {
                @Override
                public void doAction(Dialog dialog) {
                    File apkFile = getApkFile(context, info.getApkUrl());
                    // A matching cached APK is installed at once; otherwise a download is offered.
                    boolean installing = apkFile.exists() && computeMd5(apkFile).equals(info.getMd5());
                    if (installing) {
                        UpdateHelper.installApk(context, apkFile);
                    } else {
                        UpdateHelper.promptDownload(context, info, false);
                    }
                    dialog.dismiss();
                    // For a forced update the app exits only after the installer has been
                    // launched, not while a download is still pending.
                    if (info.isForce() && installing) {
                        exitApp();
                    }
                }
            };
            // A forced update gets a single confirm button and cannot be dismissed; an optional
            // one adds an ignore button.
            if (info.isForce()) {
                LongTextDlg dlg = new LongTextDlg(context, "发现新版本", updateText, updateAction, false);
                dlg.setCancelable(false);
                dlg.show();
            } else {
                new LongTextDlg(context, "发现新版本", updateText, null, updateAction, null, "忽略") {
                    @Override
                    protected CommonDlg setBtCancel(DialogAction btCancelInfo) {
                        // The cancel action is replaced so that pressing it also stores the
                        // version as ignored, which stops later automatic checks from showing it.
                        return super.setBtCancel(new DialogAction("忽略") {
                            @Override
                            public void doAction(Dialog dialog) {
                                UpdateHelper.ignoreVersion(context, info.getVersionCode());
                                dialog.dismiss();
                            }
                        });
                    }
                }.show();
            }
        }
    }

    private static boolean isActivityAlive(Context context) {
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            return true;
        }
        return false;
    }

    public static void promptInstall(final Context context, final File apkFile, final AppUpdateInfo info) {
        // Falls back to the proxy's top activity when the given context is not a live activity, as
        // when DownloadService passes itself; if neither is live, nothing is shown.
        final Context ctx = isActivityAlive(context) ? context : getActivity();
        if (isActivityAlive(ctx)) {
            // A null cancel text leaves a forced prompt with only the confirm button.
            String cancelText = info.isForce() ? null : "取消";
            final Activity activity = (Activity) ctx;
            final String finalCancelText = cancelText;
            // The dialog is built on the UI thread because this can be called from the service's
            // worker thread.
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    CommonCheckBoxDlg dlg = new CommonCheckBoxDlg(activity, "提示", "最新版本已下载，是否安装", "关闭后台升级",
                            new DialogAction("确认") {
                                @Override
                                public void doAction(Dialog dialog) {
                                    // A forced prompt stays open while the installer launches.
                                    if (!info.isForce()) {
                                        dialog.dismiss();
                                    }
                                    UpdateHelper.installApk(activity, apkFile);
                                }
                            }, null, finalCancelText, new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                            // Checking the box turns background updating off through the proxy,
                            // and unchecking it turns background updating back on.
                            setBackgroundUpdate(!b);
                        }
                    });

                    if (info.isForce()) {
                        dlg.setCancelable(false);
                    }
                    dlg.show();
                }
            });

        }
    }


    /**
     * True only when the active network is of Wi-Fi type; a null context or no active network
     * gives false.
     */
    public static boolean isWifiConnected(Context ctx) {
        if (ctx != null) {
            ConnectivityManager connectivityService = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityService != null) {
                NetworkInfo networkInfo = connectivityService.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    return true;
                }
            }
        }

        return false;
    }
}
