/*
 * Application entry point that sets up the app's shared services each time a process starts.
 * attachBaseContext installs MultiDex before onCreate runs. onCreate then loads hot patches and
 * push settings, registers the app context and local storage, starts the map and location
 * services, and fixes the API host and request signing before the first network call. After that
 * it refreshes the session token in the main process only and wires event tracking to a
 * synchronous upload. It also registers background tasks and schemas, starts chat, push and crash
 * reporting, and hooks activity tracking so that the floating view service starts.
 */
package com.jalsaria.kongkong;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.multidex.MultiDex;

import cn.jpush.android.api.JPushInterface;

import com.jalsaria.baidumap.BaiduMapSdk;
import com.jalsaria.kongbase.api.AuthApi;
import com.jalsaria.kongbase.api.ChatApi;
import com.jalsaria.kongbase.api.TrackApi;
import com.jalsaria.kongbase.f.AppContextHolder;
import com.jalsaria.kongbase.bxnetwork.ClientConfig;
import com.jalsaria.kongbase.bxnetwork.interceptor.SignInterceptor;
import com.jalsaria.kongbase.bxnetwork.interceptors.VerifyInterceptor;
import com.jalsaria.kongbase.bxnetwork.BxClientConfig;
import com.jalsaria.kongbase.bxnetwork.internal.JalsariaBaseUrl;
import com.jalsaria.kongbase.bxnetwork.internal.BxNetworkCache;
import com.jalsaria.kongbase.data.Constants;
import com.jalsaria.kongbase.data.UserProfile;
import com.jalsaria.kongbase.data.UserWithToken;
import com.jalsaria.kongbase.framework.ActivityTracker;
import com.jalsaria.kongbase.manager.PushConfig;
import com.jalsaria.kongbase.manager.UserSession;
import com.jalsaria.kongbase.track.LogData;
import com.jalsaria.kongkong.broadcast.push.PleaseComeBackPushTask;
import com.jalsaria.kongkong.debug.FloatViewService;
import com.jalsaria.kongkong.im.ImHelper;
import com.jalsaria.kongkong.schema.SchemaRegistry;
import com.jalsaria.kongkong.upgrade.HotPatchCenter;
import com.jalsaria.kongkong.upgrade.UpgradeMigrator;
import com.jalsaria.kongkong.util.ProcessUtils;
import com.jalsaria.location.BxLocation;
import com.jalsaria.location.LocationListener2;
import com.jalsaria.location.LocationManager2;
import com.jalsaria.network.ErrorInfo;
import com.jalsaria.network.ApiResponse2;
import com.jalsaria.network.callback.Callback;
import com.jalsaria.task.TaskRegistry;
import com.jalsaria.track.TrackSender;
import com.jalsaria.track.Tracker;
import com.base.tools.AppInfoUtils;
import com.base.tools.LocalStorage;
import com.jalsaria.tools.DeviceUtil;
import com.tencent.bugly.crashreport.CrashReport;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EntryApplication extends Application{
    @Override
    public void onCreate() {
        super.onCreate();
        initHotPatch();
        PushConfig.loadSettings(this);
        AppContextHolder.getInstance().setContext(this);
        LocalStorage.getInstance().init(this);
        initMaps();
        initHostConfig();
        // Only the main process asks for a new token; the app's other processes skip the request.
        if (ProcessUtils.isMainProcess(getApplicationContext())) {
            AuthApi.getNewToken().enqueue(new Callback<String>() {
                @Override
                public void success(String data) {
                    saveToken(data);
                }

                // The new token is saved only when a user is already in the session, paired with
                // that user; with no user the token is dropped.
                private void saveToken(String token) {
                    UserProfile user = UserSession.getInstance().getUser();
                    if (user != null) {
                        UserWithToken userWithToken = new UserWithToken();
                        userWithToken.setToken(token);
                        userWithToken.setUser(user);
                        UserSession.getInstance().updateSession(userWithToken);
                    }

                }
            });
        }
        initTracking();
        TaskRegistry.register(new PleaseComeBackPushTask());
        initChat();
        SchemaRegistry.registerAll();
        initPush();
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        // Crash reports are tagged with the current session's user id, read at start-up.
        CrashReport.setUserId(UserSession.getInstance().getUserId());

        // The float service needs a live context, so starting it waits until the activity tracker
        // supplies one.
        ActivityTracker.getInstance().setCallback(new ActivityTracker.ContextCallback() {
            @Override
            public void onContextReady(Context context) {
                FloatViewService.startFloatService(context);
            }
        });

        UpgradeMigrator.getInstance().clearLegacyAvatar(this);
        initNothing();
        //初始化SDK
        initSdk();
    }

    private void initSdk(){
        com.thirdparty.sdk.SdkInitializer.init(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Runs before onCreate, so the extra dex files are loaded before any code in them is
        // needed.
        super.attachBaseContext(base);
        //启用multidex，解决65535方法数限制。
        MultiDex.install(this);
    }

    private void initMaps() {
        BaiduMapSdk.getInstance().init(this);
        // Location updates start together with the map SDK, and the listener is attached
        // afterwards.
        LocationManager2.getInstance().start(this);
        LocationManager2.getInstance().setListener(new LocationListener2() {
            @Override
            public void onLocation(BxLocation location) {

            }
        });
    }

    private void initNothing() {
    }

    private void initHostConfig() {
        SharedPreferences preference = getSharedPreferences("host_config", Context.MODE_PRIVATE);

        // A stored host overrides the default. Only the default host gets https; any other stored
        // host is called over plain http.
        String host = preference.getString("host_url_2", "api2.market.example");
        if (host.equals("api2.market.example")) {
            Constants.HTTP_S = "https://";
        } else {
            Constants.HTTP_S = "http://";
        }

        // The environment name defaults to staging when nothing is stored.
        ClientConfig.environment = preference.getString("host_dev_name", "staging");
        JalsariaBaseUrl.setHost(host);

        BxNetworkCache.init(this);
        ClientConfig.initUserAgent(this);

        // Both signing interceptors get the same key, short version name and device id.
        SignInterceptor.configure("YOUR_API_KEY",
                AppInfoUtils.getShortVersionName(this), DeviceUtil.getDeviceId2(this));
        // the okhttp 2 clients sign with VerifyInterceptor, SignInterceptor's twin
        VerifyInterceptor.config("YOUR_API_KEY",
                AppInfoUtils.getShortVersionName(this), DeviceUtil.getDeviceId2(this));
        BxClientConfig.init(this);
    }

    private void initTracking() {
        Tracker.getInstance().init3(this, new TrackSender() {
            @Override
            public boolean send(List<Object> logTrackingDataList) {
                // A null batch counts as not sent.
                boolean result = false;
                if (logTrackingDataList != null) {
                    // Only LogData entries are uploaded, each as a copy of its params map; other
                    // objects are skipped.
                    List<Map<String, Object>> trackData = new ArrayList<Map<String, Object>>();
                    for (Object log : logTrackingDataList) {
                        if (log instanceof LogData) {
                            Map<String, Object> dataItem = new HashMap<String, Object>(((LogData) log).getParams());
                            trackData.add(dataItem);
                        }
                    }

                    // The identity headers reuse values held by SignInterceptor, which
                    // initHostConfig configures earlier in onCreate.
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("udid", SignInterceptor.getUdid());
                    headers.put("userId", UserSession.getInstance().getUserId());
                    headers.put("APP-VERSION", SignInterceptor.getAppVersion());
                    headers.put("channel", AppInfoUtils.getChannel(EntryApplication.this));
                    headers.put("api_key", SignInterceptor.getAppKey());
                    headers.put("appId", EntryApplication.this.getPackageName());

                    // This uses execute2() rather than enqueue(), so the result is known before
                    // send returns.
                    ApiResponse2<Boolean> response =
                            TrackApi.trackData(trackData, headers).execute2();

                    boolean isParseError = (
                            response.getError() != null &&
                            response.getError().getMessage() != null &&
                            response.getError().getMessage().equals("解析错误")
                            );

                    // The batch counts as delivered on an error with code 0, a body of true, or a
                    // reply carrying the fixed parse-error message; e.g. a null body with error
                    // code 5 and another message gives false. The null check avoids unboxing a
                    // null Boolean.
                    result = (
                            (response.getError() != null && response.getError().getCode() == 0)
                            ||
                            (response.getBody() != null && response.getBody())
                            ||
                            isParseError
                            );
                }
                return result;
            }
        });
    }

    private void initChat() {
        // A stored chat app key, if present, replaces the default.
        SharedPreferences preference = getSharedPreferences("rong_chat_config", Context.MODE_PRIVATE);
        String key = preference.getString("app_key", "YOUR_RONGCLOUD_APP_KEY");
        // The SDK is initialised and the conversation provider is registered before the connection
        // is made with the key.
        ImHelper.initImSdk();
        ImHelper.registerConversationProvider(this);
        ImHelper.initIm(this, key);

        // The response string becomes PushConfig.signatureKey; on error the previous value is
        // kept.
        ChatApi.getWeiNiRobots().enqueue(new Callback<String>(){

            @Override
            public void error(ErrorInfo error) {
            }

            @Override
            public void success(String data) {
                applySignatureKey(data);
            }

            private void applySignatureKey(String data) {
                PushConfig.signatureKey = data;
            }
        });
    }

    private void initHotPatch() {
        HotPatchCenter.INSTANCE.init(this);
    }

    /**
     * True only when a running process has this pid and is named after the package, which is the
     * default name of the main process.
     */
    private boolean isMainProcess() {
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    private void initPush() {
        // The device id serves as the alias for both push clients, so either client addresses the
        // device the same way.
        String alias = DeviceUtil.getDeviceId2(this);
        initMiPush(this, alias);
        initJPush(this, alias);
    }

    private void initMiPush(Context context, String alias) {
        // Registration happens only in the main process, while the alias is set in every process.
        if (isMainProcess()) {
            MiPushClient.registerPush(this, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        }
        MiPushClient.setAlias(context, alias, null);
    }

    private void initJPush(Context context, String alias) {
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
        JPushInterface.setAlias(context, alias, null);
        // Push is resumed if it was left stopped, so it is running after each start.
        if (JPushInterface.isPushStopped(context)) {
            JPushInterface.resumePush(context);
        }

    }
}
