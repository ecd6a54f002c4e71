/*
 * Wraps RecyclerViewPager with a timer that advances one page every interval milliseconds and
 * wraps from the last item back to the first. Each tick is a Handler message carrying a Runnable;
 * running it scrolls and then schedules the next tick, so the loop continues until autoScrolling
 * is cleared. Touch handling removes the pending tick on a press and restarts the loop on release
 * or cancel, provided the press happened while auto scrolling was on.
 */
package com.jalsaria.kongkong.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;

public class AutoScrollRecyclerViewPager extends RecyclerViewPager {
    private Handler handler;
    private long interval = 2500;
    private boolean autoScrolling;
    private boolean pausedByTouch;
    private boolean stopScrollWhenTouch;

    public AutoScrollRecyclerViewPager(Context context) {
        super(context);
        init();
    }

    public AutoScrollRecyclerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void init() {
        // ScrollHandler binds to the Looper of the thread constructing the view, so ticks run on
        // that thread.
        handler = new ScrollHandler();
        autoScrolling = true;
        pausedByTouch = false;
        stopScrollWhenTouch = true;
    }

    public void startAutoScroll() {
        autoScrolling = true;
        scheduleNext(interval);
    }

    public void stopAutoScroll() {
        autoScrolling = false;
        handler.removeMessages(HandlerMessage.MSG_AUTO_SCROLL_NEXT);
    }

    private void scheduleNext(long time) {
        // Clearing first keeps at most one tick pending, so calling startAutoScroll repeatedly
        // does not speed scrolling up.
        handler.removeMessages(HandlerMessage.MSG_AUTO_SCROLL_NEXT);

        Message msg = Message.obtain(handler, HandlerMessage.MSG_AUTO_SCROLL_NEXT,
                new Runnable() {
                    @Override
                    public void run() {
                        // interval is read when the tick runs, so setInterval changes the next
                        // delay without a restart.
                        if (autoScrolling) {
                            scrollToNext();
                            scheduleNext(interval);
                        }
                    }
                });

        handler.sendMessageDelayed(msg, time);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Both the intercept and the touch path call handleTouch, so one event can be seen twice;
        // repeated removeMessages is harmless, and clearing pausedByTouch on the first release
        // stops the second from restarting again.
        handleTouch(ev);
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        handleTouch(event);
        return super.onTouchEvent(event);
    }

    private void handleTouch(MotionEvent event) {
        if (!stopScrollWhenTouch)
            return;

        if (event.getAction() == MotionEvent.ACTION_DOWN && autoScrolling) {
            pausedByTouch = true;
            handler.removeMessages(HandlerMessage.MSG_AUTO_SCROLL_NEXT);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (pausedByTouch) {
                Log.i("Auto", "" + event.getAction());
                pausedByTouch = false;
                if (autoScrolling)
                    startAutoScroll();
            }
        }
    }

    public void scrollToNext() {
        RecyclerView.Adapter adapter = getAdapter();
        if (adapter == null || adapter.getItemCount() <= 1)
            return;
        int current = getCurrentPosition();
        // Example with 4 items: position 3 returns to 0, position 1 goes to 2; with 0 or 1 items
        // nothing moves.
        if (current == adapter.getItemCount() - 1) {
            smoothScrollToPosition(0);
        } else {
            smoothScrollToPosition(current + 1);
        }
    }

    public long getInterval() {
        return interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setStopScrollWhenTouch(boolean stopScrollWhenTouch) {
        this.stopScrollWhenTouch = stopScrollWhenTouch;
    }

    private static class ScrollHandler extends Handler {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case HandlerMessage.MSG_AUTO_SCROLL_NEXT:
                    if (msg.obj instanceof Runnable) {
                        Runnable runnable = (Runnable) msg.obj;
                        runnable.run();
                    }
                    break;
            }
        }
    }

    interface HandlerMessage {
        int MSG_AUTO_SCROLL_NEXT = 0;
    }
}
