/*
 * A dialog button that only carries its label and adds no action of its own.
 */
package com.jalsaria.kongkong.fragment.vad;

import com.jalsaria.kongkong.widgets.DialogButton;

class CancelDeleteAction extends DialogButton {
    CancelDeleteAction(ShareOrderSelfContactBarFragment fragment, CharSequence text) {
        super(text);
    }
}
