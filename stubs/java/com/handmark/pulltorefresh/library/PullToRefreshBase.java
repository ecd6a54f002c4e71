/*
 * Stand-in for PullToRefreshBase of the customised handmark pull-to-refresh fork (no registry
 * serves it), written from the app's calls only. A vertical container around the view that
 * createRefreshableView makes: pulling it down at its start shows the header and, once released
 * past the header's height, refreshes; pulling it up at its end asks for more. As in the fork, it
 * is also a status layout (loading, empty, error) through the app's MultiStatusGroup.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.jalsaria.bxwidget.statuslayout.MultiStatusGroup;
import com.jalsaria.bxwidget.statuslayout.helper.MultiStatusHelper;
import com.jalsaria.bxwidget.statuslayout.helper.StatusLinearLayoutHelper;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout implements MultiStatusGroup {

    /**
     * Only three of handmark's modes exist here, because DISABLED and MANUAL_REFRESH_ONLY are
     * absent.
     */
    public enum Mode {
        PULL_FROM_START, PULL_FROM_END, BOTH
    }

    /**
     * Handmark also has HORIZONTAL, but only vertical pulling exists here.
     */
    public enum Orientation {
        VERTICAL
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private final ILoadingLayout headerLayout;
    private final MultiStatusHelper statusHelper;
    private final int touchSlop;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;
    private boolean refreshing;
    private float downY;
    /** 1 while pulled down at the start, -1 while pulled up at the end, else 0. */
    private int pulling;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // no ptr attributes are read, so no TypedArray is handed on
        headerLayout = createLoadingLayout(context, Mode.PULL_FROM_START, null);
        addView((View) headerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        statusHelper = new StatusLinearLayoutHelper(this, attrs, 0);
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public abstract Orientation getPullToRefreshScrollDirection();

    protected ILoadingLayout createLoadingLayout(Context context, Mode mode, TypedArray attrs) {
        return new TextLoadingLayout(context);
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    protected final ILoadingLayout getHeaderLayout() {
        return headerLayout;
    }

    public final Mode getMode() {
        return mode;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    /**
     * Setting one listener leaves the other in place, where upstream handmark clears the other;
     * with both set, refresh calls only OnRefreshListener.
     */
    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    /** Shows (true) or clears (false) the refreshing header; no listener is called. */
    public final void setRefreshing(boolean refreshing) {
        if (refreshing) {
            this.refreshing = true;
            headerLayout.refreshing();
            setHeaderHeight(headerHeight());
        } else {
            onRefreshComplete();
        }
    }

    /**
     * The header closes at once, where handmark scrolls it back with an animation.
     */
    public final void onRefreshComplete() {
        refreshing = false;
        headerLayout.reset();
        setHeaderHeight(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (refreshing) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pulling = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && pulling == 0) {
            float dy = ev.getY() - downY;
            if (dy > touchSlop && mode != Mode.PULL_FROM_END && isReadyForPullStart()) {
                pulling = 1;
            } else if (dy < -touchSlop && mode != Mode.PULL_FROM_START && isReadyForPullEnd()) {
                pulling = -1;
            }
        }
        return pulling != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (pulling == 0) {
            return super.onTouchEvent(ev);
        }
        float distance = (ev.getY() - downY) * pulling / 2;
        boolean pastHeader = distance >= headerHeight();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // A pull up shows no footer here, where handmark shows a footer loading layout for
                // pulls from the end.
                if (pulling > 0) {
                    headerLayout.onPull(pastHeader);
                    setHeaderHeight((int) Math.max(0, distance));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean fromStart = pulling > 0;
                pulling = 0;
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && pastHeader) {
                    refresh(fromStart);
                } else {
                    onRefreshComplete();
                }
                break;
        }
        return true;
    }

    private void refresh(boolean fromStart) {
        if (fromStart) {
            setRefreshing(true);
        } else {
            refreshing = true;
        }
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        } else if (onRefreshListener2 != null && fromStart) {
            onRefreshListener2.onPullDownToRefresh(this);
        } else if (onRefreshListener2 != null) {
            onRefreshListener2.onPullUpToRefresh(this);
        }
    }

    private int headerHeight() {
        View header = (View) headerLayout;
        header.measure(MeasureSpec.makeMeasureSpec(Math.max(getWidth(), 1), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return header.getMeasuredHeight();
    }

    private void setHeaderHeight(int height) {
        View header = (View) headerLayout;
        header.getLayoutParams().height = height;
        header.requestLayout();
    }

    @Override
    public void showView(ViewType viewType) {
        statusHelper.showView(viewType);
    }

    @Override
    public View getTypeView(ViewType viewType) {
        return statusHelper.getTypeView(viewType);
    }

    @Override
    public void setTypeView(View typeView, ViewType viewType) {
        statusHelper.setTypeView(typeView, viewType);
    }
}
