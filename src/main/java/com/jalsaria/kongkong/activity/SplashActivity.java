/*
 * Shows the launch screen, optionally with a campaign image saved on an earlier launch, then opens
 * BxMainActivity after a delay. onCreate resets the configuration, hides the system bars, requests
 * a location to update the push region, and loads the saved SplashData. If the data is within its
 * time window, it shows the image, lengthens the delay and makes the image open its action. A
 * Handler runs hideSplashRunnable after minSplashTime, which leads through hideSoftInput to
 * clearCurrentActivity. Fresh splash data is fetched and saved only for the next launch, and
 * HotPatchService is started.
 */
package com.jalsaria.kongkong.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.jalsaria.kongbase.api.MobileApi;
import com.jalsaria.kongbase.data.CityArea;
import com.jalsaria.kongbase.data.SplashData;
import com.jalsaria.kongbase.framework.BaseActivity;
import com.jalsaria.kongbase.manager.CityAreaManager;
import com.jalsaria.kongbase.track.TrackConfig;
import com.jalsaria.kongbase.track.Tracker;
import com.jalsaria.kongbase.f.Logger;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.service.HotPatchService;
import com.jalsaria.location.BxLocation;
import com.jalsaria.location.LocationListener2;
import com.jalsaria.location.LocationManager2;
import com.jalsaria.network.ErrorInfo;
import com.jalsaria.network.callback.Callback;
import com.jalsaria.router.UriRouter;
import com.base.tools.AppInfoUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class SplashActivity extends BaseActivity {
    /**
     * Set to true only when the timer path opens the main screen; tapping the campaign image does
     * not set it.
     */
    public static boolean splashShown = false;
    /**
     * Delay in milliseconds before the main screen opens; 300 unless the active splash data
     * overrides it.
     */
    private int minSplashTime = 300;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so the layout is built with a default Configuration (font
        // scale 1 and other defaults) instead of the current one.
        resetConfiguration();
        super.onCreate(savedInstanceState);
        Tracker.getInstance().buildEvent(TrackConfig.TrackMobile.BxEvent.APP_SPLASH).send();
        // On API 16 and later the layout goes fullscreen behind the hidden navigation bar; on API
        // 14 and 15 it uses low profile with hidden navigation; on older versions nothing changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            View decorView = getWindow().getDecorView();

            int uiOptions;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN;
            } else {
                uiOptions = View.SYSTEM_UI_FLAG_LOW_PROFILE
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            }
            decorView.setSystemUiVisibility(uiOptions);
        }

        // Province and city names are mapped to an area id, and the area's name becomes the push
        // region; a null location, or an area with no name, sends nothing.
        LocationManager2.getInstance().requestLocation(new LocationListener2() {
            @Override
            public void onLocation(final BxLocation location) {
                post2(new Runnable() {
                    @Override
                    public void run() {
                        CityAreaManager cityAreaManager = CityAreaManager.getInstance(SplashActivity.this);
                        if (location != null) {
                            String provinceName = location.getProvince();
                            String cityName = location.getCity();
                            String inCurrentCache = CityAreaManager.findAreaIdByNames2(provinceName, cityName);
                            CityArea area = CityAreaManager.getInstance(SplashActivity.this).findArea(inCurrentCache);
                            if (area != null && !TextUtils.isEmpty(area.getName())) {
                                MobileApi.updatePushRegion(SplashActivity.this, area.getName());
                            }
                        }
                    }
                });
            }
        });


        // This is the data saved by handleSplash on a previous launch, so a newly fetched campaign
        // first appears the next time the app starts.
        final SplashData splashData = new SplashData().load();

        ImageView root = (ImageView) findViewById(R.id.splash_root);


        long current = System.currentTimeMillis();
        if (null != splashData) {
            // Start and end times are in seconds and are multiplied by 1000L to compare with the
            // millisecond clock in long arithmetic; the image shows only strictly between them.
            if (splashData.getStart_time() * 1000L < current
                    && splashData.getEnd_time() * 1000L > current) {
                Logger.logInfo("use splash image");

                // Replaces the 300 ms default; for example, last_seconds 3 gives 3000 ms.
                minSplashTime = (int) splashData.getLast_seconds() * 1000;


                // DiskCacheStrategy.SOURCE keeps the original downloaded image on disk for later
                // launches.
                Glide.with(this).load(splashData.getImage()).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(root);

                root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps do nothing without an action. Otherwise the pending timer is
                        // cancelled so it cannot also open the main screen, and main is started
                        // beneath the routed target.
                        if (splashData.getAction() != null && !splashData.getAction().isEmpty()) {
                            if (handler != null) {
                                handler.removeCallbacks(hideSplashRunnable);
                            }
                            startActivity(new Intent(v.getContext(), BxMainActivity.class));
                            Intent intent = UriRouter.resolveIntent(v.getContext(), splashData.getAction());
                            startActivity(intent);
                            finish();
                        }
                    }
                });
            }
        }

        Logger.logInfo("min splash time: " + minSplashTime);
        // If a handler already exists, its pending hide is removed first, so only one delayed hide
        // is ever queued.
        if (handler == null) {
            handler = new Handler();
        } else {
            handler.removeCallbacks(hideSplashRunnable);
        }
        handler.postDelayed(hideSplashRunnable, minSplashTime);


        // The response is only saved; the current screen keeps whatever was loaded above, and a
        // failed fetch leaves the saved data unchanged.
        MobileApi.getSplash().enqueue(new Callback<SplashData>() {
            @Override
            public void success(SplashData splashData) {
                handleSplash(splashData);
            }

            protected void handleSplash(SplashData sd) {
                sd.save();
            }

            @Override
            public void error(ErrorInfo info) {

            }
        });

        startHotPatchService();
    }

    private Handler handler;
    /**
     * Posted on a Handler created in onCreate on the main thread; runOnUiThread therefore runs the
     * step directly there.
     */
    private final Runnable hideSplashRunnable = new Runnable() {

        @Override
        public void run() {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    hideSoftInput();
                }
            });
        }
    };


    private void clearCurrentActivity() {
        splashShown = true;
        startActivity(new Intent(this, BxMainActivity.class));
        finish();
    }

    /**
     * Goes on to open the main screen through clearCurrentActivity.
     */
    private void hideSoftInput() {

        SharedPreferences guideSharedPreferences = this.getSharedPreferences("hasShownGuide", Context.MODE_PRIVATE);

        boolean splashGuelfShown = guideSharedPreferences.getBoolean("splash" + AppInfoUtils.getVersionCode(this), false);

        clearCurrentActivity();

    }

    /**
     * Any exception from startService is swallowed, so a failure to start the service does not
     * stop the launch flow.
     */
    private void startHotPatchService() {
        try {
            startService(new Intent(this, HotPatchService.class));
        } catch (Exception e) {
        }
    }

    private void resetConfiguration() {
        Resources resources = getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /**
     * Removing the pending hide stops it from starting the main screen after this activity is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        if (handler != null) {
            handler.removeCallbacks(hideSplashRunnable);
        }
        super.onDestroy();
    }
}
