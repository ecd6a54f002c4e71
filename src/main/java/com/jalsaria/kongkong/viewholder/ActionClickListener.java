/*
 * Binds one ApplicantViewHolder.Action to a click. This lets every button of the holder share this
 * class, each passing its own action to performAction.
 */
package com.jalsaria.kongkong.viewholder;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    private final ApplicantViewHolder holder;
    private final ApplicantViewHolder.Action action;

    ActionClickListener(ApplicantViewHolder holder, ApplicantViewHolder.Action action) {
        this.holder = holder;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        holder.performAction(action);
    }
}
