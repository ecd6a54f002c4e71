/*
 * Glide target that puts the loaded image of the current celebrity page into CelebrityActivity's
 * backgroundView.
 */
package com.jalsaria.kongkong.activity.celebrity;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * The shown page's picture, as the shared background.
 */
class CelebrityPageListener extends SimpleTarget<GlideDrawable> {
    private final CelebrityActivity activity;

    CelebrityPageListener(CelebrityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
        // The drawable is set as it is; the animation argument is not applied, so the background
        // changes without a transition.
        activity.backgroundView.setImageDrawable(resource);
    }
}
