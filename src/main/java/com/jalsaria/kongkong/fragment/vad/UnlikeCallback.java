/*
 * A LikeCallback that always passes false to its parent constructor.
 */
package com.jalsaria.kongkong.fragment.vad;

class UnlikeCallback extends LikeCallback {
    UnlikeCallback(MyContactBarFragment fragment) {
        super(fragment, false);
    }
}
