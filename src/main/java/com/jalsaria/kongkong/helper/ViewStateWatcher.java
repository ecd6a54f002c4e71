/*
 * Registers itself with the view's tree observer at construction. On every layout pass it compares
 * the visible window frame with the root view's height to decide whether the keyboard is showing.
 * The listener is called only when that state flips.
 */
package com.jalsaria.kongkong.helper;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches a view's window for the soft keyboard: shown when it covers more than a quarter of the
 * screen.
 */
public class ViewStateWatcher implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface Listener {
        void onKeyboardShown();

        void onKeyboardHidden();
    }

    private final View view;
    private Listener listener;
    private boolean keyboardShown;

    public ViewStateWatcher(View view) {
        this.view = view;
        view.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        view.getWindowVisibleDisplayFrame(visible);
        int height = view.getRootView().getHeight();
        // The strip below the visible frame counts as keyboard when it is taller than a quarter of
        // the root height. For example, with root 2000 px and visible bottom 1200, the gap is 800,
        // which is more than 500, so the keyboard is shown.
        boolean shown = height - visible.bottom > height / 4;
        // keyboardShown only changes while a listener is set. A change that happens with no
        // listener is therefore reported on the first layout after setListener.
        if (shown != keyboardShown && listener != null) {
            keyboardShown = shown;
            if (shown) {
                listener.onKeyboardShown();
            } else {
                listener.onKeyboardHidden();
            }
        }
    }
}
