/*
 * Copies text to the system clipboard through ClipboardManager, as a static helper that keeps no
 * state.
 */
package com.base.tools;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardUtils {

    /**
     * Puts the text on the system clipboard under the label.
     */
    public static void copy(Context context, CharSequence label, CharSequence text) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The new single-item plain-text clip replaces whatever clip was on the clipboard before.
        manager.setPrimaryClip(ClipData.newPlainText(label, text));
    }
}
