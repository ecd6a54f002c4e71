/*
 * Static helpers for screen size, dp and sp to pixel conversion, status bar height and bitmap
 * scaling. They read either the system display metrics or the given context.
 */
package com.jalsaria.kongkong.util2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.WindowManager;

public class DisplayUtil {
    /**
     * Computed once at class load from the system density; for example, a density of 2.75 gives
     * (int)(2.75 + 0.5) = 3.
     */
    public static final int PX_PER_DP = dpToPx(1.0f);

    @SuppressWarnings("deprecation")
    public static int getScreenWidth(Context activity) {
        // Stays 0 if the service lookup, the cast or the display query throws; the exception is
        // only printed.
        int result = 0;
        try {
            result = ((WindowManager)activity.getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay().getWidth();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @SuppressWarnings("deprecation")
    public static int getScreenHeight(Context activity) {
        int result = 0;
        try {
            result = ((WindowManager)activity.getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay().getHeight();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static int dpToPx(float dp) {
        // Adding 0.5 before truncating rounds positive results to the nearest pixel: at density
        // 1.5, 3dp gives 4.5 + 0.5, which becomes 5.
        return (int)(Resources.getSystem().getDisplayMetrics().density * dp + 0.5f);
    }

    public static float spToPx(float sp) {
        float scaledDens = Resources.getSystem().getDisplayMetrics().scaledDensity;
        // Half an sp is taken off before scaling: 12sp at a scaled density of 2 gives 11.5 × 2 =
        // 23.
        return (float)((sp -0.5) * scaledDens);
    }

    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        // Looks up the platform "status_bar_height" dimension; 0 is returned when it is not found.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resId);
        }
        return statusBarHeight;
    }

    public static Bitmap scaleBitmap(Bitmap origin, float scaleWidth, float scaleHeight) {
        Bitmap scaledBitmap = null;
        if (origin != null) {
            Matrix scaleMatrix = new Matrix();
            scaleMatrix.setScale(scaleWidth, scaleHeight);
            // The target size is truncated, so a 100x50 bitmap at scale 0.5 gives 50x25, and the
            // same matrix scale maps the origin onto it. A scale that truncates a side to 0 makes
            // createBitmap throw. A null origin returns null.
            int width = (int) (origin.getWidth() * scaleWidth);
            int height = (int) (origin.getHeight() * scaleHeight);
            scaledBitmap = Bitmap.createBitmap(width, height, origin.getConfig());
            Canvas canvas = new Canvas(scaledBitmap);
            Paint paint = null;
            canvas.drawBitmap(origin, scaleMatrix, paint);
        }
        return scaledBitmap;
    }
}
