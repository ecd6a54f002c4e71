/*
 * Keeps the emotion page indicator on the page the pager settles on; only selection matters, and
 * scroll offsets are ignored.
 */
package com.jalsaria.kongkong.fragment.vad;

import android.support.v4.view.ViewPager;

class EmotionPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    private final ShareOrderSelfContactBarFragment fragment;

    EmotionPageChangeListener(ShareOrderSelfContactBarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        fragment.emotionIndicator.setCurrentPosition(position);
    }
}
