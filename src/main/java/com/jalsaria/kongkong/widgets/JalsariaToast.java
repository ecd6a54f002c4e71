/*
 * Shows a CustomToast with the given text, adding a "去查看" action only when an Intent is supplied.
 */
package com.jalsaria.kongkong.widgets;

import android.content.Context;
import android.content.Intent;
import android.view.View;

public class JalsariaToast {
    public static void showToast(final Context context, final String txt) {
        showToast(context, txt, null);
    }

    /**
     * With an intent, tapping the "去查看" action starts it. Without one, a
     * plain message is shown.
     */
    public static void showToast(final Context context, final String txt, final Intent intent) {

        if (intent != null) {
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the context is not an
                    // Activity, such as an application context. The flag is added to the caller's
                    // own Intent object at the moment of the tap.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            };

            new CustomToast(context, txt, "去查看", listener).show();
        } else {
            new CustomToast(context, txt).show();
        }
    }
}
