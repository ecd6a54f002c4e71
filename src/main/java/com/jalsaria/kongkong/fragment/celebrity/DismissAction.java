/*
 * Dialog button that adds nothing to the base DialogButton except its label.
 */
package com.jalsaria.kongkong.fragment.celebrity;

import com.jalsaria.kongkong.widgets.DialogButton;

class DismissAction extends DialogButton {
    DismissAction(ClbVADControlbarFragment fragment, CharSequence text) {
        super(text);
    }
}
