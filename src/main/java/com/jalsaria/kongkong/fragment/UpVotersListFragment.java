/*
 * Lists the users who liked the gift named by the "adId" argument, fetched with a GET to
 * Gift.likedUsers/ and loaded by BaseListFragment into the general list layout. The title comes
 * from the "total_up_voters_count" argument. Each row shows a user's avatar and nick.
 */
package com.jalsaria.kongkong.fragment;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalsaria.kongbase.bxnetwork.BxGiftClient;
import com.jalsaria.kongbase.data.UserProfile;
import com.jalsaria.kongbase.list.BaseListFragment;
import com.jalsaria.kongbase.list.BaseViewHolder;
import com.jalsaria.kongbase.list.MultiStyleAdapter;
import com.jalsaria.kongbase.widgets.AvatarImageView;
import com.jalsaria.kongkong.R;
import com.jalsaria.network.Call;

/**
 * Everyone who liked a gift (adId), page by page.
 */
public class UpVotersListFragment extends BaseListFragment<UserProfile> {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_general_list;
    }

    @Override
    protected int getListViewId() {
        // This id must exist in fragment_general_list for BaseListFragment to find its list.
        return R.id.bxPullToRefreshView;
    }

    @Override
    protected Class<UserProfile> getDataType() {
        return UserProfile.class;
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        // getInt gives 0 when the argument is missing. Example: 12 shows "12人已赞".
        setTitle(getArguments().getInt("total_up_voters_count") + "人已赞");
    }

    @Override
    protected Call.Builder getCallBuilder() {
        return BxGiftClient.getClient().url("Gift.likedUsers/").addQueryParameter("adId", getArguments().getString("adId")).get();
    }

    @Override
    protected MultiStyleAdapter<UserProfile> createAdapter() {
        return new MultiStyleAdapter<UserProfile>(getActivity()) {
            @Override
            public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new BaseViewHolder<UserProfile>(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_up_voter_row, parent, false)) {
                    @Override
                    public void bindData(UserProfile user) {
                        ((AvatarImageView) itemView.findViewById(R.id.image)).setUser(user);
                        ((TextView) itemView.findViewById(R.id.name)).setText(user.getNick());
                    }
                };
            }
        };
    }
}
