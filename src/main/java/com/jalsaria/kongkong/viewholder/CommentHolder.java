/*
 * Binds one comment row: the user's avatar and nick, a relative post time, a vouch tag, the like
 * button and the comment text, with a reply prefix when a parent comment exists. bindComment is
 * the entry point (bindData casts into it) and stores the comment so that later row clicks can
 * report it. Row clicks and like clicks are passed to the CommentActionListener set through
 * setListener. Clicks on the vouch tag open the credit guarantee screen directly instead. Each
 * click listener is created again on every bind, so it always acts on the comment bound most
 * recently.
 */
package com.jalsaria.kongkong.viewholder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalsaria.kongbase.data.Comment;
import com.jalsaria.kongbase.framework.ActionActivity;
import com.jalsaria.kongbase.list.BaseViewHolder;
import com.jalsaria.kongbase.widgets.AvatarImageView;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.fragment.credit.CreditGuaranteeFragment;
import com.base.tools.TimeUtil;

public class CommentHolder extends BaseViewHolder implements View.OnClickListener {

    protected AvatarImageView avatarView;
    protected TextView likeButton;
    protected TextView nameView;
    protected TextView timeView;
    protected TextView creditGuaranteeView;
    protected TextView reasonView;

    private CommentActionListener listener;
    /**
     * Null until the first bindComment; notifyCommentClicked relies on this to drop clicks that
     * arrive before any data is bound.
     */
    private Comment comment;

    public CommentHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment, parent, false));
    }

    public CommentHolder(View itemView) {
        super(itemView);

        avatarView = (AvatarImageView) itemView.findViewById(R.id.avatar);
        likeButton = (TextView) itemView.findViewById(R.id.button_like);
        nameView = (TextView) itemView.findViewById(R.id.name);
        timeView = (TextView) itemView.findViewById(R.id.time);
        creditGuaranteeView = (TextView) itemView.findViewById(R.id.tag_credit_guarantee);
        reasonView = (TextView) itemView.findViewById(R.id.reason);

        // The whole row is clickable; the like button and vouch tag set their own listeners in
        // bindComment, so those clicks are handled separately.
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        notifyCommentClicked();
    }

    public void bindComment(Comment comment) {
        this.comment = comment;
        Context context = itemView.getContext();
        avatarView.setUser(comment.getUser());
        // The like state and count are only drawn here, so a like click does not change the button
        // until the comment is bound again.
        updateLikeButton(comment.isUserLike(), comment.getLikeCount());

        nameView.setText(comment.getUser().getNick());
        // The timestamp is scaled by 1000 before formatting, for example 1700 becomes 1700000;
        // zero or negative values clear the text so a recycled row shows no stale time.
        if (0 < comment.getCreatedAt()) {
            String time = TimeUtil.timeTillNow(comment.getCreatedAt() * 1000, context);
            timeView.setText(time);
        } else {
            timeView.setText("");
        }

        creditGuaranteeView.setVisibility(comment.getUser().isVouch() ? View.VISIBLE : View.GONE);

        // Both the parent and its user must be non-null to build the reply form; otherwise the
        // plain content is shown.
        if (null != comment.getParent() && null != comment.getParent().getUser()) {
            String reply = context.getString(R.string.reply_display_format, comment.getParent().getUser().getNick(), comment.getContent());
            reasonView.setText(reply);
        } else {
            reasonView.setText(comment.getContent());
        }

        // A new listener captures this comment, so a recycled row reports the comment it currently
        // shows.
        likeButton.setOnClickListener(new CommentLikeClickListener(comment, context));
        // The vouch listener is attached only when the tag was made visible just above from the
        // user's vouch flag.
        if (null != creditGuaranteeView && View.VISIBLE == creditGuaranteeView.getVisibility())
            creditGuaranteeView.setOnClickListener(new CommentVouchClickListener());

    }

    /**
     * Puts the filled or outline like icon in the right-hand drawable slot, then shows the count,
     * or a fixed label when the count is not positive.
     */
    private void updateLikeButton(boolean isLike, int count) {
        int resId = isLike ? R.mipmap.icon_like_black : R.mipmap.icon_like_white;
        likeButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);

        if (0 < count) {
            // For example, a count of 3 shows "3" and a count of 0 shows the fixed label.
            likeButton.setText(String.valueOf(count));
        } else {
            likeButton.setText("\u652f\u6301");
        }
    }

    private void notifyCommentClicked() {
        // Clicks before any bind, or with no listener set, are silently ignored.
        if (null != comment && null != listener) {
            listener.onCommentClicked(comment);
        }
    }

    public void setListener(CommentActionListener listener) {
        this.listener = listener;
    }

    class CommentLikeClickListener implements View.OnClickListener {

        private Comment comment;
        private Context context;

        CommentLikeClickListener(Comment comment, Context context) {
            this.comment = comment;
            this.context = context;
        }

        @Override
        public void onClick(final View v) {
            // Reads the outer holder's listener at click time, so a listener set after binding
            // still receives the like.
            if (null != listener) {
                listener.onLikeButtonClicked(comment);
            }
        }
    }

    /**
     * Opens CreditGuaranteeFragment in an ActionActivity with an empty Bundle, using
     * the holder's context.
     */
    class CommentVouchClickListener implements View.OnClickListener {

        CommentVouchClickListener() {
        }

        @Override
        public void onClick(final View v) {
            Intent intent = ActionActivity.createIntent(context, CreditGuaranteeFragment.class, new Bundle());
            context.startActivity(intent);
        }
    }

    @Override
    public void bindData(Object data) {
        // Any data that is not a Comment throws ClassCastException here.
        bindComment((Comment) data);
    }

}
