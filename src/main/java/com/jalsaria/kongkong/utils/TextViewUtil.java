/*
 * Null-tolerant setters for a TextView: a null view is ignored, and null text is replaced by an
 * empty string or a fallback the caller passes in. A list is shown joined by commas.
 */
package com.jalsaria.kongkong.utils;

import android.text.TextUtils;
import android.widget.TextView;

import java.util.List;

public class TextViewUtil {

	public static void setText(TextView textView, String text) {
		if (textView == null) {
			return;
		}

		if (text == null) {
			textView.setText("");
		} else {
			textView.setText(text);
		}
	}

    public static void setText(TextView textView, String text, String ediText) {
        if (textView == null) {
            return;
        }

        if (text == null) {
            // Only null triggers the fallback; an empty string is shown as it is and blanks the
            // view.
            textView.setText(ediText);
        } else {
            textView.setText(text);
        }
    }

	public static void setText(TextView textView, List<String> text) {
		if (textView == null) {
			return;
		}

		if (text == null) {
			textView.setText("");
		} else {
			// The join uses a bare comma with no space, so ["a","b"] shows "a,b"; an empty list
			// shows "".
			textView.setText(TextUtils.join(",", text));
		}
	}
}
