/*
 * Builds a list adapter on a new, empty ArrayList that can be filled and later cleared.
 */
package com.jalsaria.kongbase.list;

import android.content.Context;

import java.util.ArrayList;

/**
 * A BaseListAdapter that starts empty and can be emptied again.
 */
public abstract class ListAdapterBase<T> extends BaseListAdapter<T> {

    public ListAdapterBase(Context context) {
        super(context, new ArrayList<T>());
    }

    public void clearItems() {
        // Clears the list in place, so the adapter keeps the same list object; a null items field
        // is skipped.
        if (items != null) {
            items.clear();
        }
    }
}
