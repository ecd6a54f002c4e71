/*
 * Opens the applicants screen for one ad, passing its id and the applicant count in the launch
 * bundle.
 */
package com.jalsaria.kongkong.fragment.vad;

import android.os.Bundle;
import android.view.View;

import com.jalsaria.kongbase.framework.ActionActivity;
import com.jalsaria.kongkong.fragment.GiftApplicantsFragment;

/**
 * The giver opens the full list of applicants, where they act on them.
 */
class ApplicantsTitleClickListener implements View.OnClickListener {
    private final VadApplicantsFragment fragment;
    private final String adId;
    private final int count;

    ApplicantsTitleClickListener(VadApplicantsFragment fragment, String adId, int count) {
        this.fragment = fragment;
        this.adId = adId;
        this.count = count;
    }

    @Override
    public void onClick(View v) {
        Bundle data = new Bundle();
        data.putString("adId", adId);
        data.putInt("application_count", count);
        // Started from the host activity, not the fragment, so the result for request code 104
        // reaches the activity's onActivityResult; getActivity() must be non-null, so the fragment
        // has to be attached.
        fragment.getActivity().startActivityForResult(ActionActivity.createIntent(v.getContext(), GiftApplicantsFragment.class, data), 104);
    }
}
