/*
 * Requests the achievement list once per start call and reports to its AchievementView in a fixed
 * order. onLoadStart comes before the request. Then onLoadEnd is followed by either
 * onAchievementLoaded or onLoadError. The view and the presenter are linked both ways in the
 * constructor.
 */
package com.jalsaria.kongkong.activity.achv;

import com.jalsaria.kongbase.bxnetwork.GiftApiClient;
import com.jalsaria.kongbase.data.response.AchievementResponse;
import com.jalsaria.network.ErrorInfo;
import com.jalsaria.network.callback.Callback;

/**
 * Loads the signed-in user's achievement groups for an AchievementView, which it registers itself
 * with.
 */
public class AchievementPresenter {
    private final AchievementView view;

    public AchievementPresenter(AchievementView view) {
        this.view = view;
        // Registering here gives the view its presenter as soon as the presenter exists, before
        // start is called.
        view.setPresenter(this);
    }

    public void start() {
        view.onLoadStart();
        GiftApiClient.getClient().createRequest("Achievement.list/")
                .<AchievementResponse>build(AchievementResponse.class)
                .enqueue(new Callback<AchievementResponse>() {
                    @Override
                    public void success(AchievementResponse response) {
                        // A view that is no longer active gets no call at all, not even onLoadEnd.
                        if (view.isActive()) {
                            view.onLoadEnd();
                            view.onAchievementLoaded(response);
                        }
                    }

                    @Override
                    public void error(ErrorInfo error) {
                        if (view.isActive()) {
                            view.onLoadEnd();
                            view.onLoadError();
                        }
                    }
                });
    }
}
