/*
 * Adapter for the recommended-user cards. It keeps its own copy of the list, so later changes to
 * the caller's list do not affect it. Every card holder is created with the fragment, through
 * which its follow callbacks reach progress and the requesting flag.
 */
package com.jalsaria.kongkong.fragment.home;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.jalsaria.kongbase.data.UserProfile;

import java.util.ArrayList;
import java.util.List;

/**
 * The recommended users' cards.
 */
class RecommendAdapter extends RecyclerView.Adapter<RecommendUserCardHolder> {
    private final FollowingsFragment fragment;
    private final List<UserProfile> users = new ArrayList<>();

    RecommendAdapter(FollowingsFragment fragment) {
        this.fragment = fragment;
    }

    void clear() {
        users.clear();
        notifyDataSetChanged();
    }

    void setUsers(List<UserProfile> recommended) {
        users.clear();
        // A null batch just leaves the grid empty.
        if (recommended != null) {
            users.addAll(recommended);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecommendUserCardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecommendUserCardHolder(fragment, parent);
    }

    @Override
    public void onBindViewHolder(RecommendUserCardHolder holder, int position) {
        holder.bindUser(users.get(position));
    }

    @Override
    public int getItemCount() {
        return users.size();
    }
}
