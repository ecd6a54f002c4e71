/*
 * Sets text on a TextView, doing nothing for a null view and showing empty text for a null string.
 */
package zentara.jalsaria.com.clipboard;

import android.widget.TextView;

public class TextViewUtil {
    /**
     * 安全的setText，如果传null会自动转换为""
     */
    public static void setTextSafe(TextView textView, String text) {
        if (textView == null) {
            return;
        }

        if (text == null) {
            textView.setText("");
        } else {
            textView.setText(text);
        }
    }
}
