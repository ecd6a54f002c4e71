/*
 * Shows a popular user with avatar, gender icon, nick and a description line, all read from the
 * item's display data as a DiscoveryUser.
 */
package com.jalsaria.kongkong.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsaria.kongbase.data.GeneralItem;
import com.jalsaria.kongbase.data.response.DiscoveryUser;
import com.jalsaria.kongbase.list.BaseViewHolder;
import com.jalsaria.kongbase.widgets.AvatarImageView;
import com.jalsaria.kongkong.R;

public class DiscoveryItemHotStarHolder extends BaseViewHolder {

    protected AvatarImageView avatarView;
    protected ImageView genderIcon;
    protected TextView nameView;
    protected TextView sentCountView;

    public DiscoveryItemHotStarHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_discovery_hot_star, parent, false));
    }

    public DiscoveryItemHotStarHolder(View itemView) {
        super(itemView);

        avatarView = (AvatarImageView) itemView.findViewById(R.id.avatar);
        genderIcon = (ImageView) itemView.findViewById(R.id.gender);
        nameView = (TextView) itemView.findViewById(R.id.name);
        sentCountView = (TextView) itemView.findViewById(R.id.sent_count);
    }

    public void bindItem(GeneralItem item) {
        // Typed lookup of the display data; when it returns null, every view keeps what it showed
        // before.
        DiscoveryUser user = item.getDisplayData(DiscoveryUser.class);
        if (null != user) {
            avatarView.setImageUri(user.getImage());
            // A new avatar listener is made on each bind with this holder and the current item, so
            // taps refer to the user now shown.
            avatarView.setOnClickListener(new HotStarAvatarClickListener(this, item));

            // gender 1 shows the boy icon, anything else the girl icon
            genderIcon.setImageResource(user.getGender() == 1 ? R.mipmap.icon_boy : R.mipmap.icon_girl);
            nameView.setText(user.getNick());
            // The count view shows the user's description text rather than a number.
            sentCountView.setText(user.getDescription());
        }
    }

    @Override
    public void bindData(Object data) {
        bindItem((GeneralItem) data);
    }

}
