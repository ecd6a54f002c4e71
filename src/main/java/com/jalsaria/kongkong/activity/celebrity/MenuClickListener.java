/*
 * Builds the item list for the detail page's menu from the loaded celebrity and shows it in a
 * ListPickerDialog. The chosen position is sent back to the activity or its control bar fragment.
 */
package com.jalsaria.kongkong.activity.celebrity;

import android.view.View;
import android.widget.AdapterView;

import com.jalsaria.kongkong.widgets.dialog.ListPickerDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The "more" menu: share, and cancel an application not yet decided.
 */
class MenuClickListener implements View.OnClickListener {
    private final CelebrityVADActivity activity;

    MenuClickListener(CelebrityVADActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Nothing is shown before the celebrity has loaded.
        if (activity.celebrity == null) {
            return;
        }
        List<String> items = new ArrayList<>();
        // The share item is always added first, so it is always position 0.
        items.add("分享");
        // The cancel item appears only when the user has applied and no deal time is set.
        if (activity.celebrity.isHasApplied() && activity.celebrity.getDealTime() == null) {
            items.add("取消申请");
        }
        new ListPickerDialog(activity).setItems(items).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is always share, so any other position can only be the cancel item.
                if (position == 0) {
                    activity.shareAd(false);
                } else {
                    activity.controlBarFragment.cancelApply();
                }
            }
        }).show(true);
    }
}
