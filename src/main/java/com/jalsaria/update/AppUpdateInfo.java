/*
 * Serializable description of an available app update, passed between CheckUpdateTask,
 * UpdateHelper and DownloadService, including as an Intent extra. versionCode is compared with the
 * installed version. md5 is matched against the lowercase hex digest of the downloaded file. force
 * makes the update dialogs non-cancelable.
 */
package com.jalsaria.update;

import java.io.Serializable;

public class AppUpdateInfo implements Serializable {
    private int versionCode;
    private String apkUrl;
    private String updateMessage;
    private String md5;
    private boolean force;

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public boolean isForce() {
        return force;
    }

    public void setForce(boolean force) {
        this.force = force;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public String getUpdateMessage() {
        return updateMessage;
    }

    public void setUpdateMessage(String updateMessage) {
        this.updateMessage = updateMessage;
    }
}
