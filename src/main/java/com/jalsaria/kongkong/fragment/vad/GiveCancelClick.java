/*
 * Cancel button of the give dialog, with a label only.
 */
package com.jalsaria.kongkong.fragment.vad;

import com.jalsaria.kongkong.widgets.DialogButton;

class GiveCancelClick extends DialogButton {
    GiveCancelClick(MyContactBarFragment fragment, CharSequence text) {
        super(text);
    }
}
