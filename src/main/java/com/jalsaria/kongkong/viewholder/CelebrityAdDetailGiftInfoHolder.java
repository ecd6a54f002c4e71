/*
 * Shows a celebrity's name, identity and content text. It loads the avatar with a circular crop,
 * using the default avatar image both as the placeholder and on error.
 */
package com.jalsaria.kongkong.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalsaria.kongbase.data.Celebrity;
import com.jalsaria.kongbase.f.CircleCrop;
import com.jalsaria.kongbase.list.BaseViewHolder;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.utils.TextViewUtil;
import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;

public class CelebrityAdDetailGiftInfoHolder extends BaseViewHolder {

    protected RoundedImageView avatarView;
    protected TextView nameView;
    protected TextView identityView;
    protected TextView descView;

    public CelebrityAdDetailGiftInfoHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_celebrity_ad_detail_gift_info, parent, false));
    }

    public CelebrityAdDetailGiftInfoHolder(View itemView) {
        super(itemView);
        avatarView = (RoundedImageView) itemView.findViewById(R.id.avatar);
        nameView = (TextView) itemView.findViewById(R.id.name);
        identityView = (TextView) itemView.findViewById(R.id.identity);
        descView = (TextView) itemView.findViewById(R.id.itemDesc);
    }

    @Override
    public void bindData(Object item) {
        bindCelebrity((Celebrity)item);
    }

    public void bindCelebrity(Celebrity celebrity) {
        TextViewUtil.setText(nameView, celebrity.getName());
        TextViewUtil.setText(identityView, celebrity.getIdentity());
        // dontAnimate stops Glide from fading the image in when it replaces the placeholder.
        TextViewUtil.setText(descView, celebrity.getContent());
        // The application context ties the load to the app rather than to one screen.
        // CircleCrop is applied to the loaded bitmap.
        Glide.with(context.getApplicationContext()).load(celebrity.getAvatar())
                .transform(new CircleCrop(context))
                .error(R.mipmap.icon_default_avatar)
                .dontAnimate()
                .placeholder(R.mipmap.icon_default_avatar)
                .into(avatarView);
    }
}
