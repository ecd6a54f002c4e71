/*
 * A ViewPager driven by a Runnable that reposts itself: startAutoScroll queues it, each run
 * advances one page and queues itself again, and detaching from the window removes it.
 */
package com.jalsaria.kongkong.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A ViewPager that, once started, turns to the next page every few seconds, back to the first
 * after the last.
 */
public class AutoScrollViewPager extends ViewPager {
    /**
     * Delay in milliseconds between page turns.
     */
    private static final long INTERVAL = 3000;

    private final Runnable scrollNext = new Runnable() {
        @Override
        public void run() {
            if (getAdapter() != null && getAdapter().getCount() > 1) {
                // The modulo wraps around, so with 4 pages index 3 goes to 0.
                setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount());
            }
            // It reposts even when no page turned, so pages added later still start scrolling.
            postDelayed(this, INTERVAL);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoScroll() {
        // Removing first keeps repeated starts from queuing two loops and doubling the speed.
        removeCallbacks(scrollNext);
        postDelayed(scrollNext, INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(scrollNext);
        super.onDetachedFromWindow();
    }
}
