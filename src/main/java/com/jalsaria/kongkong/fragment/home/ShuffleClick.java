/*
 * Click listener for the shuffle button; a tap asks the fragment to load recommended users again.
 */
package com.jalsaria.kongkong.fragment.home;

import android.view.View;

/**
 * Another batch of recommended users.
 */
class ShuffleClick implements View.OnClickListener {
    private final FollowingsFragment fragment;

    ShuffleClick(FollowingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.loadRecommend();
    }
}
