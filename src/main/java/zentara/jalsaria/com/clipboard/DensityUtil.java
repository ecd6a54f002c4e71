/*
 * Converts dp values to whole pixels using the system display density, rounding to nearest; ONE_DP
 * holds one dp.
 */
package zentara.jalsaria.com.clipboard;

import android.content.res.Resources;

public class DensityUtil {

    public static final int ONE_DP = dpToPx(1);


    /**
     * 根据手机的分辨率从dp的单位转成为px(像素)
     */
    public static int dpToPx(float dpValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
