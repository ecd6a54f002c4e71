/*
 * The credit guarantee opener, bound to the receiver screen.
 */
package com.jalsaria.kongkong.fragment.vad;

class ReceiverCreditClickListener extends CommentCreditClickListener {
    ReceiverCreditClickListener(VadReceiverFragment fragment) {
        super(fragment);
    }
}
