/*
 * Holds its own copy of a topic's images and shows each one as a fixed-height, center-cropped
 * ImageView. A single image gets a tall row loaded from the big URL; several images get short
 * cells loaded from square thumbnails. A tap starts BigGalleryActivity with the whole list and the
 * tapped index.
 */
package com.jalsaria.kongkong.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jalsaria.kongbase.data.BxImage;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.activity.BigGalleryActivity;
import com.jalsaria.kongkong.util2.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The photos of a topic on its detail page: one wide photo, or square cells of a 3-column grid;
 * a photo opens the gallery at it.
 */
public class TopicImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private ArrayList<BxImage> images = new ArrayList<>();

    public TopicImageAdapter(Context context) {
        this.context = context;
    }

    public void setImages(List<BxImage> images) {
        // Copying into an ArrayList keeps the caller's later changes out and gives the ArrayList
        // type that putParcelableArrayListExtra needs; null becomes empty.
        this.images = images == null ? new ArrayList<BxImage>() : new ArrayList<>(images);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView view = new ImageView(context);
        // Example: one image gives a 240dp row, and two or more give 110dp cells; the height is
        // fixed when the holder is created.
        int height = DisplayUtil.dpToPx(images.size() > 1 ? 110 : 240);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        BxImage image = images.get(position);
        // Cells use the square thumbnail and a lone image uses the big one, matching the heights
        // chosen in onCreateViewHolder.
        Glide.with(context).load(images.size() > 1 ? image.getSquare() : image.getBig())
                .placeholder(R.mipmap.img_loading).error(R.mipmap.img_failed).into((ImageView) holder.itemView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, BigGalleryActivity.class)
                        .putParcelableArrayListExtra("rich_media_uris", images)
                        .putExtra("selected_index", holder.getAdapterPosition()));
            }
        });
    }
}
