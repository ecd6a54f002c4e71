package com.jalsaria.bxwidget.statuslayout;

import android.view.View;

/**
 * Contract for a container that shows one status view or its own content. NORMAL has no view of
 * its own and stands for the container's ordinary children.
 */
public interface MultiStatusGroup {

    public enum ViewType {
        LOADING, EMPTY, ERROR, NORMAL
    }

    /**
     * show the view of the given type and hide the others
     *
     * @param viewType shown view type
     */
    public void showView(ViewType viewType);

    /**
     * get target type view
     *
     * @param viewType target type. cannot be NORMAL
     * @return the view of that type. throws if it has not been set.
     */
    public View getTypeView(ViewType viewType);

    /**
     * set target type view. cannot modify NORMAL
     *
     * @param typeView new view
     * @param viewType target type. cannot be NORMAL
     */
    public void setTypeView(View typeView, ViewType viewType);

}
