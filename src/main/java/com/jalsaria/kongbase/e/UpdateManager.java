/*
 * Wires the app into the UpdateHelper library. The first getInstance call reads the distribution
 * channel from the manifest meta-data and installs a proxy that supplies the top activity, fetches
 * update details from the server config and closes the app. Later calls return the same instance
 * and ignore their argument, so the first caller must pass a live activity. checkUpdate hands the
 * check over to UpdateHelper, which then relies on the proxy installed here.
 */
package com.jalsaria.kongbase.e;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.jalsaria.kongbase.bxnetwork.GiftApiClient;
import com.jalsaria.kongbase.framework.ActivityTracker;
import com.jalsaria.kongbase.framework.BaseActivity;
import com.jalsaria.network.ApiResponse2;
import com.jalsaria.update.AppUpdateInfo;
import com.jalsaria.update.UpdateHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateManager {

    private static UpdateManager instance;
    public String channel;

    private UpdateManager() {

    }

    /**
     * Synchronized so two first calls cannot each create an instance and register a proxy.
     */
    public synchronized static UpdateManager getInstance(Activity activity) {
        if (null == instance) {
            instance = new UpdateManager();
            try {
                ApplicationInfo appInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
                if (null != appInfo) {
                    // The channel stays null if the package lookup fails, since that exception is
                    // only logged.
                    instance.channel = appInfo.metaData.getString("UMENG_CHANNEL");
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            UpdateHelper.setProxy(new UpdateHelper.UpdateProxy() {
                @Override
                public Activity getTopActivity() {
                    return ActivityTracker.getInstance().getCurrentActivity();
                }

                @Override
                public void setBackgroundUpdate(Boolean isBackground) {
                }

                @Override
                public AppUpdateInfo getUpdateInfo()  {
                    // Blocks until the config request returns; the body is parsed only when the
                    // call succeeded with a non-null body.
                    ApiResponse2<String> response = GiftApiClient.getClient().createRequest("Mobile.config/").<String>build(String.class).execute2();
                    AppUpdateInfo updateInfo = new AppUpdateInfo();
                    if(response.isSuccessful() && response.getBody() != null) {
                        try {

                            String body = response.getBody();
                            JSONObject jsonObject = new JSONObject(body);
                            // The new_version field holds a JSON object encoded as a string, so it
                            // is parsed a second time.
                            final JSONObject updateNode = new JSONObject(jsonObject.getString("new_version"));
                            updateInfo.setUpdateMessage(updateNode.getString("notes"));
                            updateInfo.setApkUrl(updateNode.getString("url"));
                            updateInfo.setVersionCode(updateNode.getInt("versionCode"));
                            updateInfo.setForce(updateNode.getBoolean("force"));
                            updateInfo.setMd5(updateNode.getString("md5"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Throwable throwable) {
                        }
                    }
                    // After a parse error, fields set before the failing key keep their values and
                    // the rest keep their defaults, and the object is returned anyway.
                    return updateInfo;
                }

                @Override
                public void exitApp() {
                    Activity activity = ActivityTracker.getInstance().getCurrentActivity();
                    if(activity!= null) {
                        if (!(activity instanceof BaseActivity)) {
                            if(!activity.isFinishing()) {
                                activity.finish();
                            }
                        }
                        activity.finish();
                    }
                }
            });
        }

        return instance;
    }

    public void checkUpdate(Context context, boolean reportWaitDialog, boolean foreGround) {
        UpdateHelper.checkUpdate(context, reportWaitDialog, foreGround);
    }
}
