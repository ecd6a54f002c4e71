/*
 * Shows two square thumbnails side by side from an AdItemPairPic, and tapping either one opens
 * BigGalleryActivity at that image. The position given by bindGallery is the left image's index,
 * and the right image uses position + 1. The gallery receives media built from the adapter's whole
 * URL list.
 */
package com.jalsaria.kongkong.viewholder;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalsaria.kongbase.data.AdItemPairPic;
import com.jalsaria.kongbase.data.BxMedia;
import com.jalsaria.kongbase.list.BaseViewHolder;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.activity.BigGalleryActivity;
import com.jalsaria.kongkong.adapter.GalleryAdapter;
import com.jalsaria.kongkong.adapter.GalleryPositionListener;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class AdDetailPicPairHolder extends BaseViewHolder<AdItemPairPic> implements
        View.OnClickListener, GalleryPositionListener {

    private GalleryAdapter galleryAdapter;
    private int position;

    protected ImageView leftImageView;
    protected ImageView rightImageView;

    public AdDetailPicPairHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_ad_detail_image_pair, parent, false));
    }

    public AdDetailPicPairHolder(View itemView) {
        super(itemView);
        leftImageView = (ImageView) itemView.findViewById(R.id.left_image);
        rightImageView = (ImageView) itemView.findViewById(R.id.right_image);
        leftImageView.setOnClickListener(this);
        rightImageView.setOnClickListener(this);
    }
    
    public void bindPair(AdItemPairPic pic) {
		// An empty URL makes the view INVISIBLE, which keeps its space so the other thumbnail
		// stays in place. It also clears the drawable so a recycled row does not show an old
		// image.
		if (TextUtils.isEmpty(pic.first.getSquare())) {
			leftImageView.setVisibility(View.INVISIBLE);
			leftImageView.setImageResource(0);
		} else {
			leftImageView.setVisibility(View.VISIBLE);
			Glide.with(context).load(pic.first.getSquare()).into(leftImageView);
		}

		// Both pic.first and pic.second are dereferenced, so the pair must hold two images.
		if (TextUtils.isEmpty(pic.second.getSquare())) {
			rightImageView.setVisibility(View.INVISIBLE);
			rightImageView.setImageResource(0);
		} else {
			rightImageView.setVisibility(View.VISIBLE);
			Glide.with(context).load(pic.second.getSquare()).into(rightImageView);
		}
    }

    @Override
    public void bindGallery(GalleryAdapter adapter, int position) {
        this.galleryAdapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.left_image:
            openGallery(position);
            break;
        case R.id.right_image:
            // For example, with position 4 the right image opens index 5. If the list has only
            // five URLs, the bounds check in openGallery turns that tap into a no-op.
            openGallery(position + 1);
            break;
        }
    }

    private void openGallery(int position) {
        // Opens nothing when there is no adapter or URL list, or when the index is at or past the
        // list's end.
        if (galleryAdapter != null && galleryAdapter.getImageUrls() != null
                && position < galleryAdapter.getImageUrls().size()) {
            Bundle bundle = new Bundle();
            bundle.putInt("selected_index", position);
            bundle.putParcelableArrayList("rich_media_uris",
                    BxMedia.assembleMediasFromImageUris(galleryAdapter.getImageUrls()));
            bundle.putBoolean("arg_has_toolbar", true);
            Intent intent = new Intent(context, BigGalleryActivity.class);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

	@Override
	public void bindData(AdItemPairPic pair) {
		bindPair(pair);
	}
}
