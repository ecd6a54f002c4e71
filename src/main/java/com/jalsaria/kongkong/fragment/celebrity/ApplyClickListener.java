/*
 * Click listener that hands a tap on the apply button to the fragment, which asks for confirmation
 * before applying.
 */
package com.jalsaria.kongkong.fragment.celebrity;

import android.view.View;

class ApplyClickListener implements View.OnClickListener {
    private final ClbVADControlbarFragment fragment;

    ApplyClickListener(ClbVADControlbarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showApplyDialog();
    }
}
