/*
 * AchievementPresenter calls isActive before every result callback, so an implementation should
 * return false once its screen is gone.
 */
package com.jalsaria.kongkong.activity.achv;

import com.jalsaria.kongbase.data.response.AchievementResponse;

/**
 * What AchievementPresenter tells the achievements screen.
 */
public interface AchievementView {
    void setPresenter(AchievementPresenter presenter);

    void onLoadStart();

    void onLoadEnd();

    void onLoadError();

    void onAchievementLoaded(AchievementResponse response);

    boolean isActive();
}
