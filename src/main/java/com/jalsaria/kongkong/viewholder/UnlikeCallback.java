/*
 * LikeCallback with liked set to false, so success shows the unliked view.
 */
package com.jalsaria.kongkong.viewholder;

class UnlikeCallback extends LikeCallback {
    UnlikeCallback(ApplicantWithoutBtnViewHolder holder) {
        super(holder, false);
    }
}
