/*
 * Click listener that hands a tap on the share button to the fragment's share action.
 */
package com.jalsaria.kongkong.fragment.celebrity;

import android.view.View;

class ShareClickListener implements View.OnClickListener {
    private final ClbVADControlbarFragment fragment;

    ShareClickListener(ClbVADControlbarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.share();
    }
}
