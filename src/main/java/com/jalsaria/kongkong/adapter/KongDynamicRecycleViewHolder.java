/*
 * Binds one feed entry into a row: a GeneralItem whose display data is read as KongDynamicData.
 * The row shows a title, content text, an info image, the author's circle-cropped avatar and a
 * relative time. bindData is the generic entry point and casts its argument to GeneralItem before
 * calling bindItem. Views are looked up once in the constructor, so each bind only sets content
 * and a click listener.
 */
package com.jalsaria.kongkong.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsaria.kongbase.data.GeneralItem;
import com.jalsaria.kongbase.data.KongDynamicData;
import com.jalsaria.kongbase.f.CircleCrop;
import com.jalsaria.kongbase.list.BaseViewHolder;
import com.jalsaria.kongkong.R;
import com.bumptech.glide.Glide;

import com.base.tools.TimeUtil;

public class KongDynamicRecycleViewHolder extends BaseViewHolder implements View.OnClickListener {
    private ImageView avatarImage;
    private ImageView infoImage;
    private TextView nameView;
    private TextView descView;
    private TextView timeView;
    /**
     * Holds the inner view with id kongkong_dynamic_item, which gets the click listener, rather
     * than the whole row.
     */
    private View itemView;

    public KongDynamicRecycleViewHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_carousel_news_item, parent, false));
    }
    public KongDynamicRecycleViewHolder(View itemView) {
        super(itemView);
        bindViews(itemView);
    }

    private void bindViews(View view) {
        avatarImage = (ImageView) view.findViewById(R.id.kongkong_dynamic_avatar);
        nameView = (TextView) view.findViewById(R.id.kongkong_dynamic_name);
        descView = (TextView) view.findViewById(R.id.kongkong_dynamic_desc);
        itemView = view.findViewById(R.id.kongkong_dynamic_item);
        infoImage = (ImageView) view.findViewById(R.id.kongkong_dynamic_info_imageview);
        timeView = (TextView) view.findViewById(R.id.kongkong_dynamic_time);

    }
    public void bindItem(final GeneralItem item) {
        // Without a context nothing is bound: no text is set and no image is loaded.
        if (item == null || context == null) {
            return;
        }
        KongDynamicData data = item.getDisplayData(KongDynamicData.class);
        nameView.setText(data.getTitle());
        descView.setText(data.getContent());
        if (context != null) {
            // Failed loads show fallback images: img_none for the info image and ic_monkey for the
            // avatar.
            Glide.with(context).load(data.getImage()).error(R.mipmap.img_none).into(infoImage);
            Glide.with(context).load(data.getUser().getAvatar())
                    .transform(new CircleCrop(context)).error(R.mipmap.ic_monkey)
                    .into(avatarImage);
            // The timestamp is multiplied by 1000, so it is treated as seconds and turned into
            // milliseconds; for example, 1500 becomes 1500000.
            timeView.setText(TimeUtil.timeTillNow(data.getTimeStamp() * 1000, context));
            timeView.setVisibility(View.VISIBLE);
        }
        // Each bind attaches a new listener carrying this holder and the current item. It replaces
        // the previous item's listener when the row is recycled.
        itemView.setOnClickListener(new DynamicItemClickListener(this, item));
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void bindData(Object view) {
        bindItem((GeneralItem) view);
    }
}
