/*
 * Row holder for a listing's big card. The constructor inflates the card layout and caches its
 * four views, and bindData fills them from the Gift inside a GeneralItem, loading the picture with
 * Glide.
 */
package com.jalsaria.kongkong.viewholder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalsaria.kongbase.data.GeneralItem;
import com.jalsaria.kongbase.data.Gift;
import com.jalsaria.kongbase.list.BaseViewHolder;
import com.jalsaria.kongkong.R;

/**
 * A gift of a listing as a big card: its first picture, title, description and giver; a tap goes
 * through the list's item listener.
 */
public class GeneralListBigCardViewHolder extends BaseViewHolder<GeneralItem> {
    private final ImageView imageView;
    private final TextView titleView;
    private final TextView contentView;
    private final TextView nickView;

    public GeneralListBigCardViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_general_list_big_card, parent, false));
        // The views are looked up once here, so bindData, which runs on every rebind, does no
        // lookups.
        imageView = (ImageView) itemView.findViewById(R.id.image);
        titleView = (TextView) itemView.findViewById(R.id.title);
        contentView = (TextView) itemView.findViewById(R.id.content);
        nickView = (TextView) itemView.findViewById(R.id.nick);
    }

    @Override
    public void bindData(GeneralItem item) {
        Gift gift = item.getDisplayData(Gift.class);
        // An item without Gift display data leaves the views untouched, so a recycled card keeps
        // the previous gift's content.
        if (gift == null) {
            return;
        }
        // The loading mipmap shows until Glide delivers the big image.
        Glide.with(context).load(gift.getBigImage()).placeholder(R.mipmap.img_loading).into(imageView);
        setText(titleView, gift.getTitle());
        setText(contentView, gift.getContent());
        // A gift with no user passes null as the nick instead of failing.
        setText(nickView, gift.getUser() == null ? null : gift.getUser().getNick());
    }
}
