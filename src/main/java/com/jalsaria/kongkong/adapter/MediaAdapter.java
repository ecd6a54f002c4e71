/*
 * Shows a list of media items as images in a RecyclerView and opens a full-screen gallery when one
 * is tapped. setMedia keeps the list for binding and copies it into an ArrayList cache that
 * getMedia exposes through MediaProvider. Each holder is bound with the adapter as owner plus its
 * position, and on click it hands the cached list and that index to BigGalleryActivity. Only
 * BxImage items get an image loaded, and every view type maps to ImageViewHolder.
 */
package com.jalsaria.kongkong.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalsaria.kongbase.data.BxImage;
import com.jalsaria.kongbase.data.BxMedia;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.activity.BigGalleryActivity;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 将图片展示到列表中
 */
public class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.MediaViewHolder> implements MediaProvider {

    private Context context;
    private List<BxMedia> media;
    /**
     * Kept as an ArrayList because Bundle.putParcelableArrayList takes an ArrayList; it is created
     * lazily in addMedia.
     */
    private ArrayList<BxMedia> mediaCache;

    public MediaAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        if (media.get(position) instanceof BxImage) {
        }
        return 0;
    }

    @Override
    public MediaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new ImageViewHolder(parent);
        }
        return new ImageViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(MediaViewHolder holder, int position) {
        // Yields null before setMedia has been called or when the list is empty, so no image is
        // loaded in those cases.
        BxMedia targetMedia = media == null || media.size() == 0 ? null : media.get(position);
        if (holder instanceof ImageViewHolder && targetMedia != null && targetMedia instanceof BxImage) {
            ((ImageViewHolder) holder).bindImage((BxImage) targetMedia);
        }
        // Every holder receives the adapter as owner, even when no image was bound.
        holder.bind(this, position);
    }

    @Override
    public int getItemCount() {
        return media != null ? media.size() : 0;
    }

    /**
     * The list must be non-null, because the loop throws NullPointerException otherwise; the cache
     * is cleared first so repeated calls replace its contents instead of adding to them.
     */
    public void setMedia(List<BxMedia> media) {
        this.media = media;
        clearMedia();
        for (BxMedia item : media){
            addMedia(item);
        }
        notifyDataSetChanged();
    }

    public void clearMedia() {
        if(mediaCache != null){
            mediaCache.clear();
        }
    }

    public void addMedia(BxMedia item){
        // Creates the cache on first use.
        if(null == this.mediaCache){
            mediaCache = new ArrayList<>();
        }
        mediaCache.add(item);
    }

    @Override
    public ArrayList<BxMedia> getMedia() {
        return this.mediaCache;
    }

    abstract class MediaViewHolder<T extends BxMedia> extends RecyclerView.ViewHolder implements View.OnClickListener {
        private MediaProvider owner;
        private int position;

        public MediaViewHolder(ViewGroup parent) {
            super(parent);
        }

        public void bind(MediaProvider owner, int position) {
            this.owner = owner;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Ignores clicks before bind has run, or when the stored position lies past the end of
            // the cache.
            if (owner == null || owner.getMedia() == null || position >= owner.getMedia().size()) {
                return;
            }
            ArrayList<BxMedia> list = owner.getMedia();
            Bundle bundle = new Bundle();
            // 查看第几张图片
            bundle.putInt("selected_index", position);
            // 所有能查看大图的图片列表
            bundle.putParcelableArrayList("rich_media_uris", list);
            // 有toolbar
            bundle.putBoolean("arg_has_toolbar", true);
            Intent intent = new Intent(v.getContext(), BigGalleryActivity.class);
            intent.putExtras(bundle);
            v.getContext().startActivity(intent);
        }
    }

    private class ImageViewHolder extends MediaViewHolder<BxImage> {
        private ImageView imageView;

        public ImageViewHolder(ViewGroup parent) {
            this(LayoutInflater.from(parent.getContext()).inflate(R.layout.share_detail_image, parent, false));
        }

        public ImageViewHolder(View itemView) {
            super((ViewGroup) itemView);
            this.imageView = (ImageView) itemView.findViewById(R.id.imgeView);
            // The holder itself is the click listener, so the inherited onClick opens the gallery.
            imageView.setOnClickListener(this);
        }


        public void bindImage(BxImage image) {
            // With more than one item the large image is loaded, while a single item uses the
            // square version; the placeholder shows while the image loads, and centerCrop fills
            // the view.
            String url = getItemCount() > 1 ? image.getBig() : image.getSquare();
            Glide.with(context).load(url).placeholder(R.mipmap.img_save_flow).centerCrop().into(imageView);
        }
    }
}
