/*
 * Shows user search results in a horizontal RecyclerView backed by SearchUserAdapter.
 * handleItemClick sends position 5 to a full user search for the stored keyword and positions 0 to
 * 4 to that user's profile. setKeyword must be called before a tap on the "more" entry, or the
 * search opens with a null keyword. Both bindData and bindMultiStyleItem cast to
 * LkkSearchForUserList and pass the list to the adapter.
 */
package com.jalsaria.kongkong.viewholder;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalsaria.kongbase.data.LkkSearchForUserList;
import com.jalsaria.kongbase.data.MultiStyleItem;
import com.jalsaria.kongbase.data.UserProfile;
import com.jalsaria.kongbase.framework.ActionActivity;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.activity.user.UserActivity;
import com.jalsaria.kongkong.adapter.SearchUserAdapter;
import com.jalsaria.kongkong.fragment.UserSearchFragment;

import java.util.List;

public class LkkSearchForUserHolder extends ViewGroupViewHolder {

    private RecyclerView recyclerView;
    private SearchUserAdapter userAdapter;
    private String keyword;

    public LkkSearchForUserHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.lkk_search_adlist_for_user, parent, false));
    }

    public LkkSearchForUserHolder(View itemView) {
        super(itemView);
        recyclerView = (RecyclerView) itemView.findViewById(R.id.lkk_adlist_search_user_for_title_recyclerview);
        // The layout manager is horizontal, so results scroll sideways.
        LinearLayoutManager lin = new LinearLayoutManager(context);
        lin.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(lin);

        // The adapter starts with no data; bindList supplies it later.
        userAdapter = new SearchUserAdapter(context, null);
        // Item taps are routed through a listener that holds this holder.
        userAdapter.setItemClickListener(new SearchUserItemClickListener(this));

        recyclerView.setAdapter(userAdapter);

    }

    public void bindList(LkkSearchForUserList userList) {
        // A null list is ignored, so the adapter keeps its previous data.
        if (userList != null) {
            userAdapter.setData(userList);
        }
    }

    // position 5 is the "more" entry, 0..4 are users
    void handleItemClick(List<UserProfile> mData, int position) {
        // The stored keyword is put into the bundle under UserSearchFragment.KEY_KEYWORD and
        // opened through ActionActivity.
        if (position == 5) {
            Bundle bundle = new Bundle();
            bundle.putString(UserSearchFragment.KEY_KEYWORD, keyword);
            Intent intent = ActionActivity.createIntent(context,
                    UserSearchFragment.class, bundle);
            context.startActivity(intent);
        } else if (position >= 0 && position < 5) {
            // Only positions 0 to 4 reach this lookup; any position below 0 or above 5 is ignored.
            UserProfile content = mData.get(position);
            context.startActivity(UserActivity.intentWithProfile(context,
                    content));
        }
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void bindMultiStyleItem(MultiStyleItem data) {
        bindList((LkkSearchForUserList) data);
    }

    @Override
    public void bindData(Object data) {
        bindList((LkkSearchForUserList) data);
    }
}
