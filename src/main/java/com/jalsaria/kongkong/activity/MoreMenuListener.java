/*
 * Rebuilds the "more" menu's items on every click and hands them to showShareDialog.
 */
package com.jalsaria.kongkong.activity;

import android.view.View;

import com.jalsaria.kongbase.data.AdOperation;

import java.util.ArrayList;

/**
 * The "more" menu: share; for others' gifts report, and cancelling an open application.
 */
class MoreMenuListener implements View.OnClickListener {
    private final ViewAdActivity activity;

    MoreMenuListener(ViewAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // No menu opens until the gift is loaded.
        if (activity.gift == null) {
            return;
        }
        // A new list is built on each click, so the owner check and the gift's applied state and
        // status are current.
        activity.shareItems = new ArrayList<>();
        activity.shareItems.add(new ShareItem(ShareItem.SHARE, "分享", null));
        if (!activity.isOwner) {
            activity.shareItems.add(new ShareItem(ShareItem.REPORT, "举报", null));
            // Cancelling is offered only when the viewer has applied and the gift's status is 0;
            // its AdOperation carries the cancelApply action key.
            if (activity.gift.isHasApplied() && activity.gift.getStatus() == 0) {
                activity.shareItems.add(new ShareItem(ShareItem.OPERATION, "取消申请", new AdOperation("取消申请", "cancelApply")));
            }
        }
        activity.showShareDialog(activity.shareItems);
    }
}
