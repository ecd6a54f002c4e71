/*
 * Retry button on the applicants list; a tap runs the fragment's full refresh again.
 */
package com.jalsaria.kongkong.fragment.vad;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    private final VadApplicantsFragment fragment;

    RetryClickListener(VadApplicantsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.refreshData();
    }
}
