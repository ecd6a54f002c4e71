/*
 * Like button on the user's own gift: it reads the gift's current state at click time and sends
 * the opposite request.
 */
package com.jalsaria.kongkong.fragment.vad;

import android.view.View;

import com.jalsaria.kongbase.data.Gift;

class LikeClick implements View.OnClickListener {
    private final MyContactBarFragment fragment;
    private final Gift gift;

    LikeClick(MyContactBarFragment fragment, Gift gift) {
        this.fragment = fragment;
        this.gift = gift;
    }

    @Override
    public void onClick(View v) {
        if (gift.isUserLiked()) {
            fragment.unlike();
        } else {
            fragment.like();
        }
    }
}
