/*
 * Forwards every touch event on the view it is attached to into the activity's ViewPager.
 */
package com.jalsaria.kongkong.activity.celebrity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Swipes anywhere on the page turn the pages.
 */
class TouchListener implements View.OnTouchListener {
    private final CelebrityActivity activity;

    TouchListener(CelebrityActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns the pager's answer, so the event counts as consumed only when the pager handles
        // it.
        return activity.viewPager.dispatchTouchEvent(event);
    }
}
