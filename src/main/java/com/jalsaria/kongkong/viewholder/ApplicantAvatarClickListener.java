/*
 * Opens the applicant's user page on click. The Application is fixed at construction, so the
 * listener must be created again when the holder binds another item.
 */
package com.jalsaria.kongkong.viewholder;

import android.view.View;

import com.jalsaria.kongbase.data.Application;
import com.jalsaria.kongkong.activity.user.UserActivity;

class ApplicantAvatarClickListener implements View.OnClickListener {
    private final ApplicantViewHolder holder;
    private final Application application;

    ApplicantAvatarClickListener(ApplicantViewHolder holder, Application application) {
        this.holder = holder;
        this.application = application;
    }

    @Override
    public void onClick(View v) {
        // An application without an applicant makes the click do nothing.
        if (application.getApplicant() != null) {
            v.getContext().startActivity(UserActivity.intentWithProfile(v.getContext(), application.getApplicant()));
        }
    }
}
