/*
 * Finds the current process name by matching this pid against ActivityManager's running processes.
 * The process counts as main when that name equals the package name.
 */
package com.jalsaria.kongkong.util;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.util.List;

/**
 * Description: 进程工具类
 */
public class ProcessUtils {
    /** 当前进程名 */
    public static String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        String processName = "";
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            List<ActivityManager.RunningAppProcessInfo> runningApps = manager.getRunningAppProcesses();
            if (runningApps != null) {
                // If the manager or the list is unavailable, or no entry matches, the name stays
                // empty, and isMainProcess then returns false.
                for (ActivityManager.RunningAppProcessInfo appInfo : runningApps) {
                    if (appInfo.pid == pid) {
                        processName = appInfo.processName;
                        break;
                    }
                }
            }
        }
        return processName;
    }

    /** 是否为主进程 */
    public static boolean isMainProcess(Context context) {
        String processName = getProcessName(context);
        return !TextUtils.isEmpty(processName) && processName.equals(context.getPackageName());
    }
}
