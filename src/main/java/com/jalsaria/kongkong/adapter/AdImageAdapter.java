/*
 * Turns a gift's image list into rows: the first image is a single full-width row, and the rest
 * are pairs. It records every real image URL for the gallery and, per row, the gallery index of
 * its first image. Each bound holder receives the adapter and that index, so a tap can open the
 * gallery at the right image.
 */
package com.jalsaria.kongkong.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.jalsaria.kongbase.data.AdItemPairPic;
import com.jalsaria.kongbase.data.AdItemSinglePic;
import com.jalsaria.kongbase.data.BxImage;
import com.jalsaria.kongbase.data.IAdItem;
import com.jalsaria.kongbase.list.BaseListAdapter;
import com.jalsaria.kongbase.list.BaseViewHolder;
import com.jalsaria.kongkong.viewholder.AdDetailPicHolder;
import com.jalsaria.kongkong.viewholder.AdDetailPicPairHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A gift's images: the first one full width, the others two by two (an odd last one beside an
 * empty slot). Each row knows the gallery index of its first image.
 */
public class AdImageAdapter extends BaseListAdapter<IAdItem> implements GalleryAdapter {
    /**
     * Big image URLs in gallery order. Only real images are added, so the empty filler slot never
     * appears here.
     */
    private final List<String> urls = new ArrayList<>();
    /**
     * For each row, the index in urls of the row's first image, kept aligned with items.
     */
    private final List<Integer> firstIndexes = new ArrayList<>();

    public AdImageAdapter(Context context, List<BxImage> images) {
        super(context, new ArrayList<IAdItem>());
        setData(images);
    }

    /**
     * Rebuilds all three lists from scratch; a null list leaves the adapter empty.
     */
    public void setData(List<BxImage> images) {
        items.clear();
        urls.clear();
        firstIndexes.clear();
        if (images != null) {
            // Example with 4 images: the rows are [0], [1,2] and [3, empty], firstIndexes is 0, 1,
            // 3, and urls holds all 4.
            for (int i = 0; i < images.size(); i++) {
                urls.add(images.get(i).getBig());
                firstIndexes.add(i);
                if (i == 0) {
                    items.add(new AdItemSinglePic(images.get(0)));
                } else {
                    // The partner's URL is added only when it exists, so urls stays in step with
                    // the real images.
                    if (i + 1 < images.size()) {
                        urls.add(images.get(i + 1).getBig());
                    }
                    // ++i consumes the partner, so the loop's own increment moves on to the next
                    // unpaired image. An odd last image is paired with a new blank BxImage.
                    items.add(new AdItemPairPic(images.get(i), i + 1 < images.size() ? images.get(++i) : new BxImage()));
                }
            }
        }
        notifyDataSetChanged();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public List<String> getImageUrls() {
        return urls;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 means a pair row and type 0 a single row; onCreateViewHolder uses the same codes.
        return getItem(position) instanceof AdItemPairPic ? 1 : 0;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == 1 ? new AdDetailPicPairHolder(parent) : new AdDetailPicHolder(parent);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Both holder types must implement GalleryPositionListener, since the cast is unchecked.
        super.onBindViewHolder(holder, position);
        ((GalleryPositionListener) holder).bindGallery(this, firstIndexes.get(position));
    }
}
