/*
 * Converts between pixels, dp and sp using the system display metrics, and reads the screen width
 * and height through a Context's WindowManager. The dp and sp conversions use
 * Resources.getSystem(), so they need no Context and follow the system density rather than any
 * activity's configuration. The width and height methods return 0 if the lookup throws.
 */
package com.jalsaria.kongkong.utils;

import android.content.Context;
import android.content.res.Resources;
import android.view.WindowManager;

/**
 * 像素转换工具类，px与dp大小转换
 *
 */
public class ScreenUtils {

    /**
     * Computed once when the class loads, so it holds the system density rounded to whole pixels;
     * for example, density 2.75 gives 3.
     */
    public static final int ONE_DP = ScreenUtils.dip2px(1);

    public static int getWidthByContext(Context context) {
        try {
            WindowManager winManager = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            return winManager.getDefaultDisplay().getWidth();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when the cast, the service lookup or the display read throws, such as with a
        // null context; callers get 0 and must not treat it as a real size.
        return 0;
    }

    public static int getHeightByContext(Context context) {
        try {
            WindowManager winManager = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            return winManager.getDefaultDisplay().getHeight();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * dip转成像素;
     */
    public static int dip2px(float dpValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest integer: 10dp at
        // density 1.5 is 15.0 + 0.5, giving 15, and 3dp at 1.5 is 4.5 + 0.5, giving 5. Negative
        // inputs truncate toward zero instead.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * px转成dip;
     */
    public static float px2dip(float pxValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        // Rounds the same way as dip2px but returns a float that holds a whole number: 45px at
        // density 2 is 22.5 + 0.5, giving 23.0.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * px转成sp;
     */
    public static int px2sp(float px) {
        float scaledDensity = Resources.getSystem().getDisplayMetrics().scaledDensity;
        // scaledDensity includes the user's font scale, so the same px value yields fewer sp when
        // the font size is enlarged.
        return (int) (px / scaledDensity + 0.5f);
    }

    /**
     * sp转成px;
     */
    public static float sp2px(float sp) {
        float scaledDensity = Resources.getSystem().getDisplayMetrics().scaledDensity;
        // Unlike the other conversions, this one does not round: 14sp at scaledDensity 3.0 returns
        // 42.0.
        return sp * scaledDensity;
    }
}
