/*
 * Binds a banner card from an item's ListBannerItem. It loads the image with Glide, sets the title
 * and description, and fills a row of up to five participant avatars, hiding the row when there
 * are no participants.
 */
package com.jalsaria.kongkong.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsaria.kongbase.data.GeneralItem;
import com.jalsaria.kongbase.data.ListBannerItem;
import com.jalsaria.kongbase.widgets.AvatarImageView;
import com.jalsaria.kongkong.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class BannerViewHolder extends ViewGroupViewHolder<GeneralItem> {

    private ImageView bannerImage;
    private TextView titleView;
    private TextView contentView;
    private View avatarContainer;
    /**
     * The five avatar slots in layout order. The bind loop indexes slots 0 to 4, so the list must
     * hold exactly five views.
     */
    private List<AvatarImageView> avatarViews;

    public BannerViewHolder(ViewGroup container) {
        this(LayoutInflater.from(container.getContext()).inflate(R.layout.view_holder_banner, container, false));
    }

    public BannerViewHolder(View itemView) {
        super(itemView);
        bannerImage = (ImageView) itemView.findViewById(R.id.bannerImageView);
        titleView = (TextView) itemView.findViewById(R.id.title);
        contentView = (TextView) itemView.findViewById(R.id.content);
        avatarContainer = itemView.findViewById(R.id.avatar_container);
        avatarViews = new ArrayList<>();
        avatarViews.add((AvatarImageView) itemView.findViewById(R.id.avatar_1));
        avatarViews.add((AvatarImageView) itemView.findViewById(R.id.avatar_2));
        avatarViews.add((AvatarImageView) itemView.findViewById(R.id.avatar_3));
        avatarViews.add((AvatarImageView) itemView.findViewById(R.id.avatar_4));
        avatarViews.add((AvatarImageView) itemView.findViewById(R.id.avatar_5));
    }

    @Override
    public void bindData(GeneralItem item) {
        if (item != null) {
            ListBannerItem listBannerItem = item.getDisplayData(ListBannerItem.class);
            if (listBannerItem != null) {
                // centerCrop fills the whole banner view and trims the image's overflowing edges,
                // so no empty bands appear.
                Glide.with(context)
                        .load(listBannerItem.getImage())
                        .centerCrop()
                        .into(bannerImage);
                titleView.setText(listBannerItem.getTitle());
                contentView.setText(listBannerItem.getDescription());
                List<String> datas = listBannerItem.getParticipators();
                // A null or empty participant list hides the whole avatar row.
                if (datas != null && datas.size() > 0) {
                    avatarContainer.setVisibility(View.VISIBLE);
                    // Only the first five slots are filled. With 3 participants, slots 0 to 2 show
                    // avatars and slots 3 and 4 are GONE. With 7 participants, the sixth and
                    // seventh are not shown.
                    for (int i = 0; i < 5; i++) {
                        if (i < datas.size()) {
                            avatarViews.get(i).setVisibility(View.VISIBLE);
                            avatarViews.get(i).setImageUri(datas.get(i));
                        } else {
                            avatarViews.get(i).setVisibility(View.GONE);
                        }
                    }
                } else {
                    avatarContainer.setVisibility(View.GONE);
                }
            }
        }
    }
}
