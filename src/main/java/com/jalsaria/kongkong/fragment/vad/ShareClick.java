/*
 * Share button on the user's own gift; the sharing itself is left to the host screen, and without
 * one set the tap does nothing.
 */
package com.jalsaria.kongkong.fragment.vad;

import android.view.View;

import com.jalsaria.kongbase.data.Gift;

class ShareClick implements View.OnClickListener {
    private final MyContactBarFragment fragment;
    private final Gift gift;

    ShareClick(MyContactBarFragment fragment, Gift gift) {
        this.fragment = fragment;
        this.gift = gift;
    }

    @Override
    public void onClick(View v) {
        if (fragment.shareCallback != null) {
            fragment.shareCallback.onShare();
        }
    }
}
