/*
 * Routes a tapped menu entry: SHARE shares the gift, REPORT reports it, and any other type opens
 * the reason dialog for the entry's operation.
 */
package com.jalsaria.kongkong.activity;

import com.jalsaria.kongkong.widgets.dialog.ShareDialogBuilder;

class ShareItemsCallback implements ShareDialogBuilder.OnItemClickListener<ShareItem> {
    private final ViewAdActivity activity;

    ShareItemsCallback(ViewAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(ShareItem item) {
        if (item.type == ShareItem.SHARE) {
            // The share button's logic is reused; passing a null view is fine because that
            // listener never reads it.
            new ShareButtonListener(activity).onClick(null);
        } else if (item.type == ShareItem.REPORT) {
            activity.reportAd();
        } else {
            activity.showReasonDialog(item.operation);
        }
    }
}
