/*
 * Passes each selected pager index straight to emotionIndicator, so the indicator's positions must
 * match the emotion pages one to one.
 */
package com.jalsaria.kongkong.activity;

import android.support.v4.view.ViewPager;

/**
 * Moves the emotion panel's page dot.
 */
class EmotionPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    private final CommentListActivity activity;

    EmotionPageChangeListener(CommentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.emotionIndicator.setCurrentPosition(position);
    }
}
