/*
 * Sets up a LinearLayoutManager, vertical by default, so it auto-measures its list.
 */
package com.jalsaria.kongbase.list;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * A vertical LinearLayoutManager whose list measures to the height of all its rows, for a list
 * placed inside a scrolling parent.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
        // Auto-measure lets a wrap_content list take its rows' total height.
        setAutoMeasureEnabled(true);
    }
}
