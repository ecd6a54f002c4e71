/*
 * The unfollow dialog's keep-following button; the DialogButton base only closes the dialog.
 */
package com.jalsaria.kongkong.activity.user;

import com.jalsaria.kongkong.widgets.DialogButton;

/**
 * The unfollow dialog's button that keeps following; it only closes the dialog.
 */
class CancelUnfollowListener extends DialogButton {
    CancelUnfollowListener(UserActivity activity, CharSequence text) {
        super(text);
    }
}
