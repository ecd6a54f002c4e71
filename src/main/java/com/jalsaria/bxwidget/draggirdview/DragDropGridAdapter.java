package com.jalsaria.bxwidget.draggirdview;

import android.view.View;

/**
 * Base for a drag-and-drop grid adapter. Subclasses supply the items and views and decide how a
 * swap or a delete changes their data.
 */
public abstract class DragDropGridAdapter {

    /** Use this value to show ItemExpander at the {@link #TOP} of the View */
    public static final int TOP = 1;
    /** Use this value to show ItemExpander at the {@link #BOTTOM} of the View */
    public static final int BOTTOM = 2;
    /**
     * Returned by {@link #rowCount()} and {@link #columnCount()} when no fixed
     * number is given.
     */

    public static final int AUTOMATIC = -1;

    // Adapter Methods

    public abstract int itemCount();

    /**
     * Returns AUTOMATIC unless a subclass overrides it to give a fixed count.
     */
    public int rowCount() {
        return AUTOMATIC;
    }

    public int columnCount() {
        return AUTOMATIC;
    }

    public boolean disableZoomAnimationsOnChangePage() {
        return true;
    }

    /**
     * Implement this method to define which items can be swapped with the
     * provided indexes.
     */
    public boolean moveAble(int from, int to) {
        // A swap is allowed only when both ends are active. isActivePosition returns true by
        // default, so every pair is movable unless a subclass overrides it.
        return isActivePosition(from) && isActivePosition(to);
    }

    public boolean isActivePosition(int position) {
        return true;
    }

    public abstract Object getItem(int position);

    public abstract View getView(View itemView, int position);

    // &&&&&&&&&&&&&&&&&&&&&&&& SWAPPING &&&&&&&&&&&&&&&&&&&&&&&&

    /**
     * Implement this method to define how to swap the two indexed items with
     * each other.
     */
    public abstract void swapItems(int from, int to);

    // &&&&&&&&&&&&&&&&&&&&&&&& DELETING &&&&&&&&&&&&&&&&&&&&&&&&

    /**
     * Implement this method to define how to delete the item on the specified
     * position
     */
    public abstract void deleteItem(int position);

}
