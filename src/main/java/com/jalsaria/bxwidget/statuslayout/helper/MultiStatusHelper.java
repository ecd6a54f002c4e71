/*
 * Keeps one status view each for loading, error and empty inside a given ViewGroup, next to the
 * group's own content children, and switches which of them is visible. The constructor reads three
 * layout ids from styled attributes, inflates each one and adds it through setTypeView. showView
 * then changes child visibility according to currentViewType, and uses viewMap to tell status
 * views apart from content children. Subclasses choose the layout params given to each added
 * status view by overriding getLayoutParams.
 */
package com.jalsaria.bxwidget.statuslayout.helper;

import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalsaria.bxwidget.R;
import com.jalsaria.bxwidget.statuslayout.MultiStatusGroup;

import java.util.HashMap;
import java.util.Map;

public class MultiStatusHelper {

    protected ViewGroup viewGroup;

    /**
     * NORMAL means the content children are shown and every status view is hidden; setTypeView
     * reads this value to decide a new view's visibility.
     */
    protected MultiStatusGroup.ViewType currentViewType = MultiStatusGroup.ViewType.NORMAL;

    /**
     * Holds the very view object that was added to viewGroup for each type, so showView can
     * recognise status children by identity.
     */
    private Map<MultiStatusGroup.ViewType, View> viewMap = new HashMap<>();

    public MultiStatusHelper(ViewGroup viewGroup) {
        this(viewGroup, null, 0);
    }

    public MultiStatusHelper(ViewGroup viewGroup, AttributeSet attrs, int defStyleAttr) {
        this.viewGroup = viewGroup;
        TypedArray array = viewGroup.getContext().obtainStyledAttributes(attrs, R.styleable.StatusLayout,
                defStyleAttr, 0);
        // The second argument is the bundled layout, used when the attribute is not set.
        final int loadingId = array.getResourceId(R.styleable.StatusLayout_loadingLayout,
                R.layout.status_loading_view);
        final int errorId = array.getResourceId(R.styleable.StatusLayout_errorLayout,
                R.layout.status_error_view);
        final int emptyId = array.getResourceId(R.styleable.StatusLayout_emptyLayout,
                R.layout.status_empty_view);
        array.recycle();
        // Each inflated view is appended after any children already in the group, and because
        // currentViewType is still NORMAL here, each one starts out GONE.
        addTypeView(loadingId, MultiStatusGroup.ViewType.LOADING);
        addTypeView(errorId, MultiStatusGroup.ViewType.ERROR);
        addTypeView(emptyId, MultiStatusGroup.ViewType.EMPTY);
        // Only the bundled loading layout is known to hold a progress view with an
        // AnimationDrawable background, so a custom loading layout skips this cast.
        if (loadingId == R.layout.status_loading_view) {
            AnimationDrawable animationDrawable = (AnimationDrawable) getTypeView(MultiStatusGroup.ViewType.LOADING).findViewById(R.id.progress).getBackground();
            animationDrawable.start();
        }
        currentViewType = MultiStatusGroup.ViewType.NORMAL;
    }

    public void showView(MultiStatusGroup.ViewType viewType) {
        if (viewType == currentViewType) {
            return;
        }
        // view list -> status view
        if (currentViewType == MultiStatusGroup.ViewType.NORMAL) {
            // Coming from NORMAL, every child except the target is hidden, which covers both the
            // content children and the other status views.
            View targetView = getTypeView(viewType);
            for (int i = 0, count = viewGroup.getChildCount(); i < count; ++i) {
                View child = viewGroup.getChildAt(i);
                if (targetView != child) {
                    child.setVisibility(View.GONE);
                }
            }
            targetView.setVisibility(View.VISIBLE);
        }
        // status view -> view list
        else if (viewType == MultiStatusGroup.ViewType.NORMAL) {
            View currentTypeView = getTypeView(currentViewType);
            // Every child that is not in viewMap is made VISIBLE, whatever its visibility was
            // before the status view appeared.
            for (int i = 0, count = viewGroup.getChildCount(); i < count; ++i) {
                View child = viewGroup.getChildAt(i);
                if (!viewMap.containsValue(child)) {
                    child.setVisibility(View.VISIBLE);
                }
            }
            currentTypeView.setVisibility(View.GONE);
        }
        // status view -> status view
        else {
            // The content children were already hidden by the earlier switch away from NORMAL, so
            // only the two status views need swapping.
            getTypeView(currentViewType).setVisibility(View.GONE);
            getTypeView(viewType).setVisibility(View.VISIBLE);
        }
        currentViewType = viewType;
    }

    public View getTypeView(MultiStatusGroup.ViewType viewType) {
        if (viewType == MultiStatusGroup.ViewType.NORMAL) {
            throw new IllegalStateException("Cannot get a list of views!");
        }
        if (!viewMap.containsKey(viewType)) {
            throw new IllegalStateException("Please set up this type of view beforehand!");
        }
        return viewMap.get(viewType);
    }

    public void setTypeView(View typeView, MultiStatusGroup.ViewType viewType) {
        if (viewType == MultiStatusGroup.ViewType.NORMAL) {
            throw new IllegalStateException("Cannot set NORMAL view!");
        }
        // A replaced view is taken out of the group, so only one view per type stays attached.
        if (viewMap.containsKey(viewType)) {
            viewGroup.removeView(viewMap.get(viewType));
        }
        viewMap.put(viewType, typeView);
        if (currentViewType == viewType) {
            typeView.setVisibility(View.VISIBLE);
        } else {
            typeView.setVisibility(View.GONE);
        }
        viewGroup.addView(typeView, getLayoutParams());
    }

    private void addTypeView(int layoutId, MultiStatusGroup.ViewType viewType) {
        // Passing viewGroup with attachToRoot false lets the layout's root params resolve against
        // the parent, while leaving the actual add to setTypeView.
        View typeView = LayoutInflater.from(viewGroup.getContext()).inflate(layoutId, viewGroup, false);
        setTypeView(typeView, viewType);
    }

    protected ViewGroup.LayoutParams getLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Pads the status views only; the content children keep their own padding.
     */
    public void setPadding(int left, int top, int right, int bottom) {
        for (View view : viewMap.values()) {
            view.setPadding(left, top, right, bottom);
        }
    }
}
