/*
 * Adapter click listener that forwards the tapped list and position, unchanged, to the search
 * result holder's handleItemClick, which decides what the tap does.
 */
package com.jalsaria.kongkong.viewholder;

import com.jalsaria.kongbase.data.UserProfile;
import com.jalsaria.kongkong.adapter.SearchUserAdapter;

import java.util.List;

/**
 * Hands a tap in the found users' row to its holder.
 */
class SearchUserItemClickListener implements SearchUserAdapter.ItemClickListener {
    private final LkkSearchForUserHolder holder;

    SearchUserItemClickListener(LkkSearchForUserHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onItemClick(List<UserProfile> data, int position) {
        holder.handleItemClick(data, position);
    }
}
