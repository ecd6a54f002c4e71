/*
 * Click handler on an applicant row without buttons that toggles the user's support for the
 * application.
 */
package com.jalsaria.kongkong.viewholder;

import android.view.View;

import com.jalsaria.kongbase.data.Application;

/**
 * Supports the application, or takes the support back.
 */
class LikeButtonClickListener implements View.OnClickListener {
    private final ApplicantWithoutBtnViewHolder holder;
    private final Application application;

    LikeButtonClickListener(ApplicantWithoutBtnViewHolder holder, Application application) {
        this.holder = holder;
        this.application = application;
    }

    @Override
    public void onClick(View v) {
        // The visibility of the already-liked view stands for the current state: when it is shown
        // the tap unlikes, otherwise it likes, in both cases by application id.
        if (holder.alreadyLikeView.getVisibility() == View.VISIBLE) {
            holder.unlikeApplicant(application.getId());
        } else {
            holder.likeApplicant(application.getId());
        }
    }
}
