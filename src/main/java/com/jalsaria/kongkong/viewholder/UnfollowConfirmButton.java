/*
 * Confirm button of the unfollow dialog shown for the giver info holder.
 */
package com.jalsaria.kongkong.viewholder;

import android.app.Dialog;

import com.jalsaria.kongkong.widgets.DialogButton;

class UnfollowConfirmButton extends DialogButton {
    private final AdDetailGiverInfoHolder holder;

    UnfollowConfirmButton(AdDetailGiverInfoHolder holder, CharSequence text) {
        super(text);
        this.holder = holder;
    }

    @Override
    public void cancelDialog(Dialog dialog) {
        // The dialog is closed first, then the holder unfollows the profile it holds at that
        // moment.
        super.cancelDialog(dialog);
        holder.unfollowUser(holder.profile);
    }
}
