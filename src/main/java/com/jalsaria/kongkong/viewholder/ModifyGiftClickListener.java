/*
 * Click handler on a gift in the user's own posts that picks a screen by the gift's status. Status
 * 4 starts ReportActivity and any other status starts PostActivity.
 */
package com.jalsaria.kongkong.viewholder;

import android.content.Intent;
import android.view.View;

import com.jalsaria.kongbase.data.GeneralItem;
import com.jalsaria.kongbase.data.Gift;
import com.jalsaria.kongkong.activity.PostActivity;
import com.jalsaria.kongkong.activity.ReportActivity;

/**
 * A gift the moderators deleted (status 4) can be appealed; one that failed review (status 5) is
 * opened for editing.
 */
class ModifyGiftClickListener implements View.OnClickListener {
    private final MyPostHolder holder;
    private final GeneralItem item;

    ModifyGiftClickListener(MyPostHolder holder, GeneralItem item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Gift gift = item.getDisplayData(Gift.class);
        if (gift == null) {
            return;
        }
        Intent intent;
        if (gift.getStatus() == 4) {
            intent = new Intent(v.getContext(), ReportActivity.class);
            intent.putExtra("type", "lkk_shensu");
            // The appeal screen gets a report type and the gift's id, not the gift itself.
            intent.putExtra("adId", gift.getId());
        } else {
            intent = new Intent(v.getContext(), PostActivity.class);
            // The editor receives the whole gift as an extra.
            intent.putExtra("gift", gift);
        }
        v.getContext().startActivity(intent);
    }
}
