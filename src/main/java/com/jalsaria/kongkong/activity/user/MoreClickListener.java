/*
 * Opens a two-item dialog for another user. The first item toggles the blacklist and the second
 * reports the user. The blacklisted flag is fixed at construction, so callbacks install a new
 * listener whenever that state changes.
 */
package com.jalsaria.kongkong.activity.user;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;

/**
 * Another user's more menu: blacklist them (or take them off it) and report them.
 */
class MoreClickListener implements View.OnClickListener {
    private final UserActivity activity;
    private final boolean blacklisted;

    /**
     * Until RelationCallback knows better, the user is taken as not blacklisted.
     */
    MoreClickListener(UserActivity activity) {
        this(activity, false);
    }

    MoreClickListener(UserActivity activity, boolean blacklisted) {
        this.activity = activity;
        this.blacklisted = blacklisted;
    }

    @Override
    public void onClick(View v) {
        // The first label follows the blacklisted flag, so the menu offers the action that applies
        // now.
        new AlertDialog.Builder(activity)
                .setItems(new String[]{blacklisted ? "移出黑名单" : "加入黑名单", "举报"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Item 1 is always the report; item 0 removes or adds depending on the
                        // flag.
                        if (which == 1) {
                            activity.reportUser();
                        } else if (blacklisted) {
                            activity.removeFromBlacklist();
                        } else {
                            activity.addToBlacklist();
                        }
                    }
                }).show();
    }
}
