/*
 * Network callback for liking or unliking an application. The liked flag chosen at construction
 * decides which of the two views is shown after a successful reply.
 */
package com.jalsaria.kongkong.viewholder;

import android.view.View;

import com.jalsaria.kongkong.widgets.ToastHelper;
import com.jalsaria.network.ErrorInfo;
import com.jalsaria.network.callback.Callback;

/**
 * The server answers the application's support count; the row shows it and the new state.
 */
class LikeCallback extends Callback<String> {
    private final ApplicantWithoutBtnViewHolder holder;
    private final boolean liked;

    LikeCallback(ApplicantWithoutBtnViewHolder holder) {
        this(holder, true);
    }

    LikeCallback(ApplicantWithoutBtnViewHolder holder, boolean liked) {
        this.holder = holder;
        this.liked = liked;
    }

    @Override
    public void success(String count) {
        holder.alreadyLikeView.setVisibility(liked ? View.VISIBLE : View.GONE);
        holder.unLikeView.setVisibility(liked ? View.GONE : View.VISIBLE);
        // The reply body is parsed as a decimal int, so "12" binds 12. A non-numeric body throws
        // NumberFormatException here, after the views have already been switched.
        holder.bindLikeCount(Integer.parseInt(count));
    }

    @Override
    public void error(ErrorInfo error) {
        ToastHelper.show(holder.itemView.getContext(), error.getMessage());
    }
}
