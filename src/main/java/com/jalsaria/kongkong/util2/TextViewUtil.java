/*
 * Sets a TextView's text, doing nothing for a null view and setting an empty string for null text.
 */
package com.jalsaria.kongkong.util2;

import android.widget.TextView;

public class TextViewUtil {

    public static void setTextSafely(TextView tv, String text) {
        if (tv != null) {
            if (text == null) {
                tv.setText("");
            } else {
                tv.setText(text);
            }
        }
    }
}
