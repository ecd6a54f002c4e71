/*
 * Immutable value for one share-grid entry; the constructor fixes all three values and the getters
 * only read them back.
 */
package com.jalsaria.share.data;

import android.view.View;

/**
 * One entry of the share grid: its title, its icon and what a tap on it does.
 */
public class SharingItem {
    private final String title;
    private final int iconResId;
    private final View.OnClickListener onClickListener;

    /**
     * Nothing is checked here, so a null title or listener is stored as given.
     */
    public SharingItem(String title, int iconResId, View.OnClickListener onClickListener) {
        this.title = title;
        this.iconResId = iconResId;
        this.onClickListener = onClickListener;
    }

    public String getTitle() {
        return title;
    }

    public int getIconResId() {
        return iconResId;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }
}
