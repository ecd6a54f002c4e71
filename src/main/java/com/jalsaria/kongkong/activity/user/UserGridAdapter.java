/*
 * Lists the shown user's gifts as a grid. load fetches the Listing.userListing items for a uid and
 * replaces the list. Each GiftCell takes the gift out of two levels of display data, a
 * BasicAdContent and then a Gift, to show its title and square image. A tapped item is opened
 * through UriRouter with its action and source.
 */
package com.jalsaria.kongkong.activity.user;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.jalsaria.kongbase.bxnetwork.GiftApiClient;
import com.jalsaria.kongbase.data.GeneralItem;
import com.jalsaria.kongbase.data.Gift;
import com.jalsaria.kongbase.list.BaseListAdapter;
import com.jalsaria.kongbase.list.BaseViewHolder;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.viewholder.PersonalListBigCardViewHolder;
import com.jalsaria.network.callback.LifecycleCallback;
import com.jalsaria.router.UriRouter;

import java.util.List;

/**
 * The shown user's gifts (Listing.userListing cards) as a grid of pictures; a tapped gift opens its
 * page.
 */
class UserGridAdapter extends BaseListAdapter<GeneralItem> {

    /**
     * The adapter starts with null items; it has content only after load succeeds.
     */
    UserGridAdapter(final UserActivity activity) {
        super(activity, null);
        setListener(new ItemEventListener<GeneralItem>() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, GeneralItem item) {
                // The item's own action and source decide where the tap leads.
                UriRouter.open(activity, item.getAction(), item.getSource());
            }
        });
    }

    /**
     * UserProfileCallback calls this with the loaded profile's id.
     */
    void load(String userId) {
        GiftApiClient.getClient().createRequest("Listing.userListing/")
                .addParam("uid", userId)
                .<List<GeneralItem>>build(new TypeToken<List<GeneralItem>>() {
                }.getType())
                .enqueue(new LifecycleCallback<List<GeneralItem>>(context) {
                    @Override
                    public void success(List<GeneralItem> gifts) {
                        // Every successful load replaces all the rows; nothing is appended.
                        setItems(gifts);
                        notifyDataSetChanged();
                    }
                });
    }

    @Override
    public BaseViewHolder<GeneralItem> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GiftCell(parent);
    }

    static class GiftCell extends BaseViewHolder<GeneralItem> {
        final ImageView image;
        final TextView title;

        GiftCell(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_grid, parent, false));
            image = (ImageView) itemView.findViewById(R.id.image);
            title = (TextView) itemView.findViewById(R.id.title);
        }

        @Override
        public void bindData(GeneralItem item) {
            // Unwraps the gift in two steps; a missing card or a missing inner gift gives null.
            PersonalListBigCardViewHolder.BasicAdContent card = item.getDisplayData(PersonalListBigCardViewHolder.BasicAdContent.class);
            Gift gift = card == null || card.getGift() == null ? null : card.getGift().getDisplayData(Gift.class);
            // Without a gift, the cell's title and image are not set during this bind.
            if (gift != null) {
                title.setText(gift.getTitle());
                // The square image is center-cropped to fill the cell.
                Glide.with(context).load(gift.getSquareImage()).centerCrop().into(image);
            }
        }
    }
}
