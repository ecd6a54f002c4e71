/*
 * Click handler for a row in the user's own comments that routes to the item's action URI through
 * UriRouter.
 */
package com.jalsaria.kongkong.viewholder;

import android.text.TextUtils;
import android.view.View;

import com.jalsaria.kongbase.data.GeneralItem;
import com.jalsaria.router.UriRouter;

/**
 * A row of my comments opens what it links to (the commented gift or topic).
 */
class CommentClickListener implements View.OnClickListener {
    private final MyCommentHolder holder;
    private final GeneralItem item;

    CommentClickListener(MyCommentHolder holder, GeneralItem item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // An item with a null or empty action does nothing on tap.
        if (!TextUtils.isEmpty(item.getAction())) {
            UriRouter.open(v.getContext(), item.getAction());
        }
    }
}
