/*
 * Forwards the apply button's click to the bar fragment, which starts the apply flow.
 */
package com.jalsaria.kongkong.fragment.vad;

import android.view.View;

class ApplyClick implements View.OnClickListener {
    private final OtherContactBarFragment fragment;

    ApplyClick(OtherContactBarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.apply();
    }
}
