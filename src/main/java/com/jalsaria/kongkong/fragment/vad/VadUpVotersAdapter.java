/*
 * Adapts a list of UserProfile items. Each row is inflated from R.layout.item_up_voter and bound
 * by giving the user to the row's AvatarImageView.
 */
package com.jalsaria.kongkong.fragment.vad;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.jalsaria.kongbase.data.UserProfile;
import com.jalsaria.kongbase.list.BaseListAdapter;
import com.jalsaria.kongbase.list.BaseViewHolder;
import com.jalsaria.kongbase.widgets.AvatarImageView;
import com.jalsaria.kongkong.R;

/**
 * The likers' avatars in a row.
 */
class VadUpVotersAdapter extends BaseListAdapter<UserProfile> {

    VadUpVotersAdapter(VadUpVotersFragment fragment, Context context) {
        super(context, null);
    }

    @Override
    public BaseViewHolder<UserProfile> onCreateViewHolder(ViewGroup parent, int viewType) {
        // bindData casts the inflated root itself to AvatarImageView. The root view of
        // item_up_voter must therefore be an AvatarImageView, or binding throws
        // ClassCastException.
        return new BaseViewHolder<UserProfile>(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_up_voter, parent, false)) {
            @Override
            public void bindData(UserProfile user) {
                ((AvatarImageView) itemView).setUser(user);
            }
        };
    }
}
