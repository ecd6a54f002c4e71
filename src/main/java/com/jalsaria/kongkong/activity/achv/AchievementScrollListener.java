/*
 * Ties the transparency of MyAchievementActivity's medal image to the list's vertical scroll
 * distance.
 */
package com.jalsaria.kongkong.activity.achv;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

/**
 * Fades the header's medal out as the list scrolls over it.
 */
class AchievementScrollListener extends RecyclerView.OnScrollListener {
    private final MyAchievementActivity activity;

    AchievementScrollListener(Context context, MyAchievementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // The height is at least 1, so an image not yet measured cannot cause a division by zero.
        // The alpha drops linearly: 50 px scrolled over a 200 px medal gives 0.75, and it stays 0
        // past the full height.
        int height = Math.max(1, activity.medalImage.getHeight());
        activity.medalImage.setAlpha(1f - Math.min(1f, recyclerView.computeVerticalScrollOffset() / (float) height));
    }
}
