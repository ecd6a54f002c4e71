/*
 * Opens the profile of the applicant shown on the receiver screen.
 */
package com.jalsaria.kongkong.fragment.vad;

import android.view.View;

import com.jalsaria.kongbase.data.Application;
import com.jalsaria.kongkong.activity.user.UserActivity;

class ReceiverAvatarClickListener implements View.OnClickListener {
    private final VadReceiverFragment fragment;
    private final Application application;

    ReceiverAvatarClickListener(VadReceiverFragment fragment, Application application) {
        this.fragment = fragment;
        this.application = application;
    }

    @Override
    public void onClick(View v) {
        // An application without an applicant leaves the tap with no effect.
        if (application.getApplicant() != null) {
            fragment.startActivity(UserActivity.intentWithProfile(v.getContext(), application.getApplicant()));
        }
    }
}
