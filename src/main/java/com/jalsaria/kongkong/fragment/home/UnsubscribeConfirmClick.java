/*
 * Confirming button of the unfollow dialog: its cancelDialog lets the base class close the dialog
 * first, then asks the holder to send the unfollow for the user bound when the dialog was built.
 */
package com.jalsaria.kongkong.fragment.home;

import android.app.Dialog;

import com.jalsaria.kongbase.data.UserProfile;
import com.jalsaria.kongkong.widgets.DialogButton;

/**
 * The unfollow dialog's confirming button.
 */
class UnsubscribeConfirmClick extends DialogButton {
    private final RecommendUserCardHolder holder;
    private final UserProfile user;

    UnsubscribeConfirmClick(RecommendUserCardHolder holder, CharSequence text, UserProfile user) {
        super(text);
        this.holder = holder;
        this.user = user;
    }

    @Override
    public void cancelDialog(Dialog dialog) {
        super.cancelDialog(dialog);
        holder.doUnsubscribe(user);
    }
}
