/*
 * Drives the photo grid of the post screen. PostActivity fills it with setData and reorders it
 * with move, and the adapter sends taps back through openPicker and openViewer. The adapter owns
 * its own copy of the list, and the extra add cell is derived from its size rather than stored.
 */
package com.jalsaria.kongkong.activity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jalsaria.kongbase.data.BxImage;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.util2.DisplayUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The photos of a post being written, then an add cell while fewer than 9 are chosen. A photo
 * opens the viewer (cover, delete, edit), the add cell the picker.
 */
class PostImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The photo limit; once it is reached, getItemCount leaves out the add cell.
     */
    static final int MAX_COUNT = 9;
    private final Context context;
    /**
     * Only the PostActivity constructor sets this field; with the Context constructor it stays
     * null, so openPicker and openViewer need the first constructor.
     */
    private PostActivity activity;
    private List<BxImage> data = new ArrayList<>();

    PostImageAdapter(PostActivity activity) {
        // The cast sends this call to the Context constructor, which sets the final context before
        // activity is assigned.
        this((Context) activity);
        this.activity = activity;
    }

    PostImageAdapter(Context context) {
        this.context = context;
    }

    void openPicker() {
        activity.openPhotoPicker();
    }

    void openViewer(BxImage image) {
        activity.openImageViewer(image);
    }

    List<BxImage> getData() {
        return data;
    }

    void setData(List<BxImage> images) {
        // The adapter keeps a copy, so later changes to the caller's list do not reach it; null
        // becomes an empty list.
        data = images == null ? new ArrayList<BxImage>() : new ArrayList<>(images);
        notifyDataSetChanged();
    }

    /**
     * Swaps the two photos, e.g. move(0, cover) puts the cover first.
     */
    void move(int from, int to) {
        // Collections.swap does not notify the view, so notifyDataChanged must follow for the new
        // order to show; an index out of range throws.
        Collections.swap(data, from, to);
    }

    void notifyDataChanged() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Example: 4 photos give 5 cells, the last being the add cell; 9 photos give exactly 9
        // cells and no add cell.
        return data.size() < MAX_COUNT ? data.size() + 1 : data.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView view = new ImageView(context);
        // Each cell fills its column width and is 80dp tall.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dpToPx(80)));
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageView view = (ImageView) holder.itemView;
        // This position only exists while there are fewer than MAX_COUNT photos, and it is always
        // the add cell.
        if (position == data.size()) {
            view.setScaleType(ImageView.ScaleType.CENTER);
            view.setBackgroundResource(R.color.ui_text_hint);
            view.setImageResource(R.mipmap.ic_camera_white);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPicker();
                }
            });
            return;
        }
        final BxImage image = data.get(position);
        // Views are recycled, so the scale type and background that the add cell set must be
        // undone here.
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setBackgroundResource(0);
        // A photo with a local path is loaded from that file; otherwise its square version is
        // loaded.
        String source = TextUtils.isEmpty(image.getLocalPath()) ? image.getSquare() : image.getLocalPath();
        Glide.with(context).load(source).placeholder(R.mipmap.img_loading).into(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openViewer(image);
            }
        });
    }
}
