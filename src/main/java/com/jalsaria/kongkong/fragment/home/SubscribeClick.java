/*
 * Click listener for a card's follow button: it keeps the holder and the user bound at creation,
 * and hands that user to the holder's subscribe step.
 */
package com.jalsaria.kongkong.fragment.home;

import android.view.View;

import com.jalsaria.kongbase.data.UserProfile;

/**
 * Follows the card's user.
 */
class SubscribeClick implements View.OnClickListener {
    private final RecommendUserCardHolder holder;
    private final UserProfile user;

    SubscribeClick(RecommendUserCardHolder holder, UserProfile user) {
        this.holder = holder;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        holder.subscribe(user);
    }
}
