package com.jalsaria.kongkong.fragment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsaria.kongbase.data.UserProfile;
import com.jalsaria.kongbase.f.CircleCrop;
import com.jalsaria.kongbase.list.BaseViewHolder;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.utils.TextViewUtil;
import com.bumptech.glide.h_2;
import com.bumptech.glide.load.resource.bitmap.d;

/**
 * Row for one blocked user: a nickname and an avatar image.
 */
public class BlackListFragment$IconWithTextViewHolder extends BaseViewHolder {
    private TextView nickView;
    private ImageView avatarView;
    final BlackListFragment fragment;

    public BlackListFragment$IconWithTextViewHolder(BlackListFragment fragment, ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.icon_with_text_item, parent, false));
        this.fragment = fragment;
        this.nickView = (TextView) contentView.findViewById(R.id.text);
        this.avatarView = (ImageView) contentView.findViewById(R.id.image);
    }

    public void bindProfile(UserProfile profile) {
        // With a null profile nothing is written, so a reused row keeps its previous nickname and
        // avatar.
        super.bindData(profile);
        if (profile != null) {
            TextViewUtil.setText(this.nickView, profile.getNick());
            // The avatar is loaded only when a context and a non-empty URL exist; it passes
            // through CircleCrop before display.
            if ((this.context != null) && (!TextUtils.isEmpty(profile.getAvatar())))
                h_2.b(this.context).a(profile.getAvatar()).a(new d[]{new CircleCrop(this.context)}).a(this.avatarView);
        }
    }

    @Override
    public void bindData(Object object) {
        // Throws ClassCastException if the item is not a UserProfile.
        bindProfile((UserProfile) object);
    }
}
