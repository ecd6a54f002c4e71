// MobTools stand-in (stubs/): dp to pixels.
package com.mob.tools.b;

import android.content.Context;

public class i {
    public static int a(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
