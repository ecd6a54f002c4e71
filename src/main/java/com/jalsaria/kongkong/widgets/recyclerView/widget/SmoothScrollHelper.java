/*
 * Smooth-scrolls a LinearLayoutManager until the item at a position sits at the top of the list,
 * shifted by an extra offset, and tells a SmoothStatusListener when the scroll is over. A
 * customized LinearSmoothScroller works out the distance and speed. A scroll listener added for
 * this one scroll waits for the idle state and then removes itself.
 */
package com.jalsaria.kongkong.widgets.recyclerView.widget;

import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;

public class SmoothScrollHelper {


    public static void smoothScrollToPositionWithOffset(final RecyclerView recyclerView, final LinearLayoutManager layoutManager, final int position, final int offset
            , final SmoothStatusListener listener) {
        // Removes itself at the first idle state, so later scrolls do not call onStop again.
        final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rc, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (listener != null)
                        listener.onStop();
                    recyclerView.removeOnScrollListener(this);
                }
            }
        };
        LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {

            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                return layoutManager.computeScrollVectorForPosition(targetPosition);
            }

            @Override
            public int calculateDyToMakeVisible(View view, int snapPreference) {
                // SNAP_TO_START gives the distance that brings the view's top to the list's top,
                // and offset is added to it; a base of 120 with an offset of 40 scrolls 160.
                int transform = super.calculateDyToMakeVisible(view, snapPreference) + offset;
                // A zero distance means the view already sits at the target, so onStop is reported
                // at once and the idle listener is removed so it cannot report a second time.
                if (transform == 0 && listener != null) {
                    listener.onStop();
                    recyclerView.removeOnScrollListener(scrollListener);
                }
                return transform;
            }

            @Override
            protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Milliseconds per pixel, divided by density so the speed per dp stays the same:
                // 0.2 / 2.0 gives 0.1 ms per pixel on a 2.0-density screen.
                return 0.2f / displayMetrics.density;
            }
        };
        linearSmoothScroller.setTargetPosition(position);
        layoutManager.startSmoothScroll(linearSmoothScroller);
        recyclerView.addOnScrollListener(scrollListener);
    }

    public interface SmoothStatusListener {
        void onStop();
    }

}
