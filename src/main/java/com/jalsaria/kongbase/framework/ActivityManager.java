/*
 * Holds one process-wide record of the current activity, the class of the last active activity and
 * an optional lifecycle hook, all reached through getInstance(). Nothing here fills these values
 * in by itself: callers must use the setters, and each getter returns null until they do.
 */
package com.jalsaria.kongbase.framework;

import android.app.Activity;
import android.content.Context;

public class ActivityManager {

    ActivityLifeCycleHook hook;


    /**
     * Created eagerly when the class loads, so getInstance() needs no locking.
     */
    private static final ActivityManager ourInstance = new ActivityManager();

    private Activity curActivity;

    /**
     * 上一个被激活的activity
     */
    private Class lastActiveCls;

    private ActivityManager() {
    }

    public static ActivityManager getInstance() {
        return ourInstance;
    }

    /**
     * @return 当前活跃的activity
     */
    public Activity getCurActivity() {
        return curActivity;
    }

    public void setCurActivity(Activity curActivity) {
        this.curActivity = curActivity;
    }

    public void setLastActiveActivity(Class activityClass) {
        this.lastActiveCls = activityClass;
    }

    public Class getLastActiveClass() {
        return lastActiveCls;
    }
    public ActivityLifeCycleHook getLifeCycleHook() {
        return hook;
    }

    public void setLifeCycleHook(ActivityLifeCycleHook hook) {
        this.hook = hook;
    }

    public interface ActivityLifeCycleHook{
        void onResume(Context context);
        void onPause(Context context);
        void onStop(Context context);
    }
}
