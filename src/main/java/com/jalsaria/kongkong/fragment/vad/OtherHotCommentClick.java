/*
 * The comment opener, bound to the other user's bar.
 */
package com.jalsaria.kongkong.fragment.vad;

import com.jalsaria.kongbase.data.Gift;

class OtherHotCommentClick extends HotCommentClick {
    OtherHotCommentClick(OtherContactBarFragment fragment, Gift gift) {
        super(fragment, gift);
    }
}
