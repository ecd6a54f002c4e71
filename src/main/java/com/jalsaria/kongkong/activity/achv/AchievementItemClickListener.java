/*
 * Handles row taps in the achievement list by routing the tapped item's sharedLink through
 * UriRouter within MyAchievementActivity.
 */
package com.jalsaria.kongkong.activity.achv;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.jalsaria.kongbase.data.Achievement;
import com.jalsaria.kongbase.list.BaseListAdapter;
import com.jalsaria.router.UriRouter;

/**
 * A tapped row opens its achievement's link, when it has one.
 */
class AchievementItemClickListener extends BaseListAdapter.ItemEventListener<Achievement> {
    private final MyAchievementActivity activity;

    AchievementItemClickListener(MyAchievementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder viewHolder, Achievement item) {
        // A null item, or a null or empty link, makes the tap do nothing.
        if (item != null && !TextUtils.isEmpty(item.sharedLink)) {
            UriRouter.open(activity, item.sharedLink);
        }
    }
}
