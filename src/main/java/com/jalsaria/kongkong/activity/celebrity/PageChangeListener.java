/*
 * Reacts to the ViewPager's selected page by updating the activity's indicator text and loading
 * the page's Celebrity big image through Glide into the activity's image target.
 */
package com.jalsaria.kongkong.activity.celebrity;

import android.support.v4.view.ViewPager;

import com.bumptech.glide.Glide;
import com.jalsaria.kongbase.data.Celebrity;

/**
 * A page coming into view: its number in the indicator, its picture as the background.
 */
class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    private final CelebrityActivity activity;

    PageChangeListener(CelebrityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // Positions are zero-based, so the first of 5 items reads 1/5.
        activity.pageIndicator.setText((position + 1) + "/" + activity.items.size());
        Celebrity celebrity = activity.items.get(position).getDisplayData(Celebrity.class);
        // Items without Celebrity display data keep the previous image; the finishing check keeps
        // Glide from being started for an activity that is going away.
        if (celebrity != null && !activity.isFinishing()) {
            Glide.with(activity).load(celebrity.getBigImage()).into(activity.imageTarget);
        }
    }
}
