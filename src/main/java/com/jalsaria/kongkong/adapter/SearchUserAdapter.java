/*
 * Shows a search's users in one row, with the count capped in getItemCount. Example: 8 users give
 * 6 rows, where positions 0 to 4 are users and position 5 is the "more" entry. 5 users give
 * exactly 5 rows and no "more" entry. Each click hands the listener the full, uncapped item list
 * and the tapped position.
 */
package com.jalsaria.kongkong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalsaria.kongbase.data.LkkSearchForUserList;
import com.jalsaria.kongbase.data.UserProfile;
import com.jalsaria.kongbase.f.CircleCrop;
import com.jalsaria.kongbase.list.BaseListAdapter;
import com.jalsaria.kongbase.list.BaseViewHolder;
import com.jalsaria.kongkong.R;

import java.util.List;

/**
 * The users a search found, in a row: at most five, then a "more" entry (position 5) when there
 * are more.
 */
public class SearchUserAdapter extends BaseListAdapter<UserProfile> {
    static final int MAX_USERS = 5;

    private ItemClickListener itemClickListener;

    public interface ItemClickListener {
        void onItemClick(List<UserProfile> data, int position);
    }

    public SearchUserAdapter(Context context, List<UserProfile> items) {
        super(context, items);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setData(LkkSearchForUserList userList) {
        // Replaces the items and redraws at once; the cap applies on the next count.
        setItems(userList.getUserItems());
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        int count = super.getItemCount();
        return count > MAX_USERS ? MAX_USERS + 1 : count;
    }

    @Override
    public BaseViewHolder<UserProfile> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder<UserProfile>(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_user, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(BaseViewHolder<UserProfile> holder, final int position) {
        ImageView avatar = (ImageView) holder.itemView.findViewById(R.id.avatar);
        TextView name = (TextView) holder.itemView.findViewById(R.id.name);
        // Position 5 exists only when there are more than five items, so it never hides a sixth
        // user's row by mistake.
        if (position == MAX_USERS) {
            avatar.setImageResource(R.mipmap.ic_more);
            name.setText("更多");
        } else {
            UserProfile user = getItem(position);
            Glide.with(context).load(user.getAvatar()).placeholder(R.mipmap.icon_default_avatar)
                    .transform(new CircleCrop(context)).into(avatar);
            name.setText(user.getNick());
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // The whole item list is passed, not only the five shown, so a click on "more"
                    // can reach every user.
                    itemClickListener.onItemClick(items, position);
                }
            }
        });
    }
}
