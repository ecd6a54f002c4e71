/*
 * Uses its own measured height to report the soft keyboard. Each onMeasure raises maxHeight to the
 * tallest height seen and compares the current height against it. It fires onSoftKeyboardShown or
 * onSoftKeyboardHidden only when that state flips, and onLayoutChanged after every measure.
 */
package com.jalsaria.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that tells when the soft keyboard shows or hides, judged from its own height:
 * a drop of more than a quarter of the tallest height seen is the keyboard.
 */
public class KeyboardDetectorRelativeLayout extends RelativeLayout {

    public interface OnSoftKeyboardListener {
        void onSoftKeyboardShown(int softKeyboardHeight);

        void onSoftKeyboardHidden();

        void onLayoutChanged();
    }

    private OnSoftKeyboardListener listener;
    private int maxHeight;
    private boolean keyboardShown;

    public KeyboardDetectorRelativeLayout(Context context) {
        super(context);
    }

    public KeyboardDetectorRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSoftKeyboardListener(OnSoftKeyboardListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        maxHeight = Math.max(maxHeight, height);
        // With maxHeight 1920, a keyboard leaving 1100 is an 820 drop, which is over 480, so it
        // counts as shown with height 820. A change of 100 pixels is not.
        boolean shown = maxHeight - height > maxHeight / 4;
        if (listener != null && shown != keyboardShown) {
            if (shown) {
                listener.onSoftKeyboardShown(maxHeight - height);
            } else {
                listener.onSoftKeyboardHidden();
            }
        }
        // The state is tracked even with no listener, so a listener set later hears only the next
        // change.
        keyboardShown = shown;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (listener != null) {
            listener.onLayoutChanged();
        }
    }
}
