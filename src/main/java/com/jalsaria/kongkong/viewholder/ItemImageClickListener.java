/*
 * Click handler for the pictures on a personal list big card. It digs the Gift out of the item's
 * BasicAdContent, collects each picture's big URL and starts BigGalleryActivity on the media built
 * from those URLs.
 */
package com.jalsaria.kongkong.viewholder;

import android.content.Intent;
import android.view.View;

import com.jalsaria.kongbase.data.GeneralItem;
import com.jalsaria.kongbase.data.Gift;
import com.jalsaria.kongbase.data.BxImage;
import com.jalsaria.kongbase.data.BxMedia;
import com.jalsaria.kongkong.activity.BigGalleryActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * A card's row of pictures opens them full screen.
 */
class ItemImageClickListener implements View.OnClickListener {
    private final PersonalListBigCardViewHolder holder;
    private final GeneralItem item;

    ItemImageClickListener(PersonalListBigCardViewHolder holder, GeneralItem item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        PersonalListBigCardViewHolder.BasicAdContent content = item.getDisplayData(PersonalListBigCardViewHolder.BasicAdContent.class);
        // Display data is nested two levels deep: the card content wraps another item whose
        // display data is the Gift, and a missing link at either level yields null.
        Gift gift = content == null || content.getGift() == null ? null : content.getGift().getDisplayData(Gift.class);
        List<BxImage> images = gift == null ? null : gift.getImages();
        // With no pictures there is no gallery, and the tap is ignored.
        if (images == null || images.isEmpty()) {
            return;
        }
        ArrayList<String> urls = new ArrayList<>();
        for (BxImage image : images) {
            // The URLs keep the gift's picture order, so three images give three media in the same
            // order.
            urls.add(image.getBig());
        }
        Intent intent = new Intent(v.getContext(), BigGalleryActivity.class);
        // Always opens on the first picture whichever one was tapped, and without a toolbar.
        intent.putExtra("selected_index", 0);
        intent.putParcelableArrayListExtra("rich_media_uris", BxMedia.assembleMediasFromImageUris(urls));
        intent.putExtra("arg_has_toolbar", false);
        v.getContext().startActivity(intent);
    }
}
