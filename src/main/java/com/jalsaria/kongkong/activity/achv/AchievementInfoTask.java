/*
 * Adds nothing to ShareClickListener; it only passes MyAchievementActivity through to it.
 */
package com.jalsaria.kongkong.activity.achv;

/**
 * The title's share action once the achievements and the user's share text are loaded.
 */
class AchievementInfoTask extends ShareClickListener {
    AchievementInfoTask(MyAchievementActivity activity) {
        super(activity);
    }
}
