/*
 * Shows one large ad image and opens BigGalleryActivity at that image's index when it is tapped.
 * bindGallery supplies the adapter and position, and taps do nothing until it has been called. The
 * gallery receives media built from the adapter's whole URL list, so the position must be an index
 * into that list.
 */
package com.jalsaria.kongkong.viewholder;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalsaria.kongbase.data.BxImage;
import com.jalsaria.kongbase.data.BxMedia;
import com.jalsaria.kongbase.list.BaseViewHolder;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.activity.BigGalleryActivity;
import com.jalsaria.kongkong.adapter.GalleryAdapter;
import com.jalsaria.kongkong.adapter.GalleryPositionListener;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class AdDetailPicHolder extends BaseViewHolder<BxImage> implements
		View.OnClickListener, GalleryPositionListener {

	private GalleryAdapter galleryAdapter;
	private int position;
	
	protected ImageView imageView;

	public AdDetailPicHolder(ViewGroup parent) {
		this(LayoutInflater.from(parent.getContext()).inflate(
				R.layout.item_ad_detail_image, parent, false));
	}

	public AdDetailPicHolder(View itemView) {
		super(itemView);
		imageView = (ImageView)itemView.findViewById(R.id.image);
		imageView.setOnClickListener(this);
	}
	
	public void bindImage(BxImage image) {
		// An empty big-image URL hides the view entirely.
		if (TextUtils.isEmpty(image.getBig())) {
			imageView.setVisibility(View.GONE);
		} else {
			imageView.setVisibility(View.VISIBLE);
			Glide.with(context).load(image.getBig()).into(imageView);
		}
	}

	@Override
	public void bindGallery(GalleryAdapter adapter, int position) {
		this.galleryAdapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// The position must fall inside the URL list. For example, position 5 with five URLs does
		// nothing.
		if (galleryAdapter != null && galleryAdapter.getImageUrls() != null
				&& position < galleryAdapter.getImageUrls().size()) {
			// The extras carry the selected index, the media list built from every URL, and a
			// toolbar flag.
			Bundle bundle = new Bundle();
			bundle.putInt("selected_index", position);
			bundle.putParcelableArrayList("rich_media_uris",
					BxMedia.assembleMediasFromImageUris(galleryAdapter.getImageUrls()));
			bundle.putBoolean("arg_has_toolbar", true);
			// Uses the tapped view's context to start the activity.
			Intent intent = new Intent(v.getContext(), BigGalleryActivity.class);
			intent.putExtras(bundle);
			v.getContext().startActivity(intent);
		}
	}

	@Override
	public void bindData(BxImage data) {
		bindImage(data);
	}
}
