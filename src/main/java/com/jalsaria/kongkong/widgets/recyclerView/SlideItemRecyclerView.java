/*
 * A pull-to-refresh list whose rows, after setScrollMenuEnable(true), can be dragged sideways to
 * open a menu extraMenuWidth pixels wide. ACTION_DOWN picks the touched row, or its child with
 * scrollItemId, as slidingView. ACTION_MOVE decides whether the gesture is a slide, and from then
 * on handleTouch moves the row instead of the list. On release a Scroller animates the row open or
 * closed, computeScroll applies each frame, and the remove listener is called when the animation
 * ends.
 */
package com.jalsaria.kongkong.widgets.recyclerView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.Scroller;

public class SlideItemRecyclerView extends BxPullToRefreshRecyclerView {

    private int downX;
    private int downY;
    private int screenWidth;
    private VelocityTracker velocityTracker;
    private Scroller scroller;
    private int touchSlop;
    private int verticalSlop;
    private View slidingView;
    /**
     * An index among the inner recycler's current children, not an adapter position; -1 when the
     * touch hit no row.
     */
    private int touchedIndex;
    private OnItemRemoveListener removeListener;
    private RemoveDirection removeDirection;
    /**
     * Set during ACTION_MOVE and cleared on ACTION_UP in handleTouch; while it is true, events
     * move the row rather than reaching the list.
     */
    private boolean sliding = false;
    public SlideItemRecyclerView(Context context) {
        this(context, null);
    }

    public SlideItemRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        screenWidth = windowManager.getDefaultDisplay().getWidth();
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        verticalSlop = touchSlop;
    }

    /**
     * RIGHT is recorded when a row closes and LEFT when it opens.
     */
    public static enum RemoveDirection {
        RIGHT,
        LEFT
    };

    private int extraMenuWidth = 0;
    public void setScrollMenuEnable(boolean flag) {
        scrollMenuEnable = flag;
    }
    private boolean scrollMenuEnable = false;
    public void setExtraMenuWidth(int width) {
        extraMenuWidth = width;
    }
    private int scrollItemId = -1;
    public void setScrollItemId(int id) {
        scrollItemId = id;
    }

    public void setRemoveListener(OnItemRemoveListener removeListener) {
        this.removeListener = removeListener;
    }

    @Override
    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        super.setLayoutManager(layoutManager);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When disabled, handleTouch normally sees sliding as false and passes the event straight
        // to super.
        if (!scrollMenuEnable) {
            return handleTouch(ev);
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                trackVelocity(ev);
                // While an open or close animation runs, the touch is passed on without choosing a
                // new row.
                if (!scroller.isFinished()) {
                    return super.dispatchTouchEvent(ev);
                }

                downX = (int) ev.getX();
                downY = (int) ev.getY();

                int oldTouchedIndex = touchedIndex;
                final View itemView = ((BxRecyclerView) getRefreshableView()).findChildViewUnder((float) downX, (float) downY);
                touchedIndex = ((BxRecyclerView) getRefreshableView()).indexOfChild(itemView);

                // Touching a different row snaps the previously slid row shut at once, without
                // animation.
                if (oldTouchedIndex != touchedIndex &&
                        slidingView != null) {
                    slidingView.scrollTo(0, 0);
                }

                if (touchedIndex == -1) {
                    return super.dispatchTouchEvent(ev);
                }
                // With scrollItemId set, only that child slides and the rest of the row stays in
                // place.
                if (scrollItemId != -1) {
                    slidingView = itemView.findViewById(scrollItemId);
                } else {
                    slidingView = itemView;
                }

                break;
            case MotionEvent.ACTION_UP:
                boolean handled = handleTouch(ev);
                // handleTouch may already have released the tracker; the null check in
                // releaseVelocityTracker makes this second call harmless.
                releaseVelocityTracker();
                return handled;
            case MotionEvent.ACTION_MOVE:
                // Example: with touchSlop 8, moving 12 px across and 3 px down starts a slide; any
                // movement across faster than 600 px/s starts one too.
                boolean isHorizontalMotion = Math.abs((ev.getX() - downX)) > touchSlop;
                boolean isFling = Math.abs(getScrollVelocity()) > 600;
                boolean isLegalMotion = Math.abs(ev.getY() - downY) < verticalSlop;
                if (isFling || (isHorizontalMotion && isLegalMotion)) {
                    sliding = true;
                }
                break;
        }
        return handleTouch(ev);
    }

    private void init() {
        removeDirection = RemoveDirection.RIGHT;
        // Animates back to scroll position 0 over 600 ms and records RIGHT for the remove
        // listener.
        int offsetX = slidingView.getScrollX();
        scroller.startScroll(offsetX, 0, -offsetX, 0, Math.abs(600));
        postInvalidate();
    }

    private void openMenu() {
        removeDirection = RemoveDirection.LEFT;
        // The duration is one millisecond per pixel; for example, going from 120 to a 200 px menu
        // takes 80 px in 80 ms.
        int offset = extraMenuWidth - slidingView.getScrollX();
        scroller.startScroll(slidingView.getScrollX(), 0, offset, 0, Math.abs(offset));
        postInvalidate();
    }

    private void settleItem() {
        // A slow release opens the menu only if the row is already at least a full menu width
        // open; anything less closes it.
        if (slidingView.getScrollX() >= extraMenuWidth) {
            openMenu();
        } else {
            init();
        }
    }

    public boolean handleTouch(MotionEvent ev) {
        final boolean isSliding = sliding && touchedIndex != -1;

        if (!isSliding) {
            return super.dispatchTouchEvent(ev);
        }

        // Keeps parent views from taking over the rest of this gesture.
        requestDisallowInterceptTouchEvent(true);
        trackVelocity(ev);
        int action = ev.getAction();
        int currentX = (int) ev.getX();
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                MotionEvent cancelMotionEvent = MotionEvent.obtain(ev);
                // feed a cancel event to this view's own touch handling
                cancelMotionEvent.setAction(
                        ev.getActionIndex() << MotionEvent.ACTION_POINTER_INDEX_SHIFT | MotionEvent.ACTION_CANCEL);
                onTouchEvent(cancelMotionEvent);

                // downX follows the finger, so each move scrolls by the change since the previous
                // event; dragging left from 300 to 280 scrolls the row 20 px further open.
                int offset = downX - currentX;
                downX = currentX;

                // The row scrolls only while scrollX is not negative; once a drag to the right
                // takes it below 0, later moves are ignored until release settles it.
                if (slidingView != null &&
                        slidingView.getScrollX() >= -extraMenuWidth &&
                        slidingView.getScrollX() >= 0) {
                    slidingView.scrollBy(offset, 0);
                }
                break;

            case MotionEvent.ACTION_UP:
                int velocity = getScrollVelocity();
                // A positive velocity means the finger moved right, which closes the row, and a
                // fast move left opens it.
                if (velocity > 600) {
                    init();
                } else if (velocity < -600) {
                    openMenu();
                } else {
                    settleItem();
                }
                releaseVelocityTracker();
                sliding = false;
                break;
        }

        return true;
    }

    @Override
    public void computeScroll() {
        // The superclass's computeScroll runs only while the slide menu is enabled.
        if (scrollMenuEnable) {
            super.computeScroll();
        }
        // computeScrollOffset returns true on the frame where the animation finishes, so the
        // listener below is called once per animation, with touchedIndex as the row index.
        if (scroller.computeScrollOffset()) {
            slidingView.scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();

            if (scroller.isFinished() && removeListener != null) {
                removeListener.onItemRemoved(removeDirection, slidingView, touchedIndex);
            }
        }
    }

    private void trackVelocity(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
    }

    private void releaseVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private int getScrollVelocity() {
        // Velocity is measured in pixels per second along x.
        velocityTracker.computeCurrentVelocity(1000);
        return (int) velocityTracker.getXVelocity();
    }

    public interface OnItemRemoveListener {
        void onItemRemoved(RemoveDirection direction, View itemView, int position);
    }
}
