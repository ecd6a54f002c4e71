/*
 * Like button on another user's gift; it checks the gift's liked state at each click and sends
 * unlike or like accordingly.
 */
package com.jalsaria.kongkong.fragment.vad;

import android.view.View;

import com.jalsaria.kongbase.data.Gift;

class OtherLikeClick implements View.OnClickListener {
    private final OtherContactBarFragment fragment;
    private final Gift gift;

    OtherLikeClick(OtherContactBarFragment fragment, Gift gift) {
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
