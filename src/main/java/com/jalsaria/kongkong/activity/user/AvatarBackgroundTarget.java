/*
 * Loads the avatar a second time as a Glide target, putting the drawable into the activity's
 * bgImage.
 */
package com.jalsaria.kongkong.activity.user;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * The avatar again, as the header's background picture.
 */
class AvatarBackgroundTarget extends SimpleTarget<GlideDrawable> {
    private final UserActivity activity;

    AvatarBackgroundTarget(UserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
        // Runs only when Glide delivers the drawable; no failure case is handled here.
        activity.bgImage.setImageDrawable(resource);
    }
}
