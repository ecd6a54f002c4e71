/*
 * Cancel button of the gift delete dialog, with a label only.
 */
package com.jalsaria.kongkong.fragment.vad;

import com.jalsaria.kongkong.widgets.DialogButton;

class DeleteCancelClick extends DialogButton {
    DeleteCancelClick(MyContactBarFragment fragment, CharSequence text) {
        super(text);
    }
}
