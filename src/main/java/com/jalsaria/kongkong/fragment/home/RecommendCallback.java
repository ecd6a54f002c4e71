/*
 * Server answer to a request for recommended users. Both outcomes first run done, which clears the
 * fragment's loading flag and, while the fragment is alive, hides the loading view and shows the
 * shuffle button. Success then hands the users to the adapter.
 */
package com.jalsaria.kongkong.fragment.home;

import android.view.View;

import com.jalsaria.kongbase.data.UserProfile;
import com.jalsaria.network.ErrorInfo;
import com.jalsaria.network.callback.Callback;

import java.util.ArrayList;

/**
 * A batch of recommended users fills the grid; either way the shuffle button comes back.
 */
class RecommendCallback extends Callback<ArrayList<UserProfile>> {
    private final FollowingsFragment fragment;

    RecommendCallback(FollowingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void success(ArrayList<UserProfile> users) {
        done();
        fragment.adapter.setUsers(users);
    }

    @Override
    public void error(ErrorInfo error) {
        done();
    }

    private void done() {
        fragment.loading = false;
        if (fragment.isFragmentAlive()) {
            fragment.loadingContainer.setVisibility(View.GONE);
            fragment.shuffleButton.setVisibility(View.VISIBLE);
        }
    }
}
