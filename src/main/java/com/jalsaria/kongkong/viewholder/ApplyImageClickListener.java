/*
 * Collects the big-image URL of each picture in the application's ad. It then opens
 * BigGalleryActivity at the first picture, with the toolbar turned off, from the view's context.
 */
package com.jalsaria.kongkong.viewholder;

import android.content.Intent;
import android.view.View;

import com.jalsaria.kongbase.data.Application;
import com.jalsaria.kongbase.data.BxImage;
import com.jalsaria.kongbase.data.BxMedia;
import com.jalsaria.kongkong.activity.BigGalleryActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * A card's row of pictures opens them full screen.
 */
class ApplyImageClickListener implements View.OnClickListener {
    private final PersonalListApplyBigCardViewHolder holder;
    private final Application application;

    ApplyImageClickListener(PersonalListApplyBigCardViewHolder holder, Application application) {
        this.holder = holder;
        this.application = application;
    }

    @Override
    public void onClick(View v) {
        // A missing ad, or an image list that is null or empty, ends the click with nothing
        // opened.
        List<BxImage> images = application.getAd() == null ? null : application.getAd().getImages();
        if (images == null || images.isEmpty()) {
            return;
        }
        ArrayList<String> urls = new ArrayList<>();
        for (BxImage image : images) {
            // getBig is used for every image, so the gallery receives full-size URLs in the ad's
            // order. For example, three images give three entries, shown starting at index 0.
            urls.add(image.getBig());
        }
        Intent intent = new Intent(v.getContext(), BigGalleryActivity.class);
        intent.putExtra("selected_index", 0);
        intent.putParcelableArrayListExtra("rich_media_uris", BxMedia.assembleMediasFromImageUris(urls));
        // Sets the toolbar flag to false, whereas ThanksImageClickListener does not set it.
        intent.putExtra("arg_has_toolbar", false);
        v.getContext().startActivity(intent);
    }
}
