/*
 * Supplies a placeholder row holder whose view is a bare View built from the parent list's
 * context.
 */
package com.jalsaria.kongbase.list;

import android.view.View;
import android.view.ViewGroup;

/**
 * Stands for an item whose style has no holder: an empty row that shows nothing.
 */
public class DefaultViewHolder extends BaseViewHolder<Object> {

    public DefaultViewHolder(ViewGroup parent) {
        super(new View(parent.getContext()));
    }
}
