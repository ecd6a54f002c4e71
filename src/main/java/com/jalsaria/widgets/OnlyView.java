/*
 * A FrameLayout subclass with only the XML inflation constructor; it adds no behaviour of its own.
 */
package com.jalsaria.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The box under an input bar that holds one panel (the emotion panel) in place of the keyboard.
 */
public class OnlyView extends FrameLayout {
    public OnlyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
