/*
 * Shows one featured comment for a listing: text, total comment count, circular avatar, support
 * count, author, relative time, credit badge, reply context, and a link to all comments.
 * bindComment must follow onCreateView. It fills each view from the comment and always wires the
 * view-all link, even when there is no comment.
 */
package com.jalsaria.kongkong.fragment.vad;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalsaria.kongbase.data.Comment;
import com.jalsaria.kongbase.f.CircleCrop;
import com.jalsaria.kongbase.widgets.AvatarImageView;
import com.jalsaria.kongkong.R;
import com.base.tools.TimeUtil;
import com.bumptech.glide.Glide;

public class VadHotCommentFragment extends Fragment {
    View rootView;
    TextView contentView;
    AvatarImageView avatarView;
    TextView likeView;
    TextView nameView, timeView, creditBadge, reasonView, countView, viewAllView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.vad_comment_layout, container, false);

        contentView = (TextView) rootView.findViewById(R.id.name);
        avatarView = (AvatarImageView) rootView.findViewById(R.id.image);
        likeView = (TextView) rootView.findViewById(R.id.like);
        nameView = (TextView) rootView.findViewById(R.id.name);
        timeView = (TextView) rootView.findViewById(R.id.time);
        creditBadge = (TextView) rootView.findViewById(R.id.tag_credit_guarantee);
        reasonView = (TextView) rootView.findViewById(R.id.reason);
        countView = (TextView) rootView.findViewById(R.id.hot_comment_count_textview);
        viewAllView = (TextView) rootView.findViewById(R.id.hot_comment_viewall_text);

        return rootView;
    }
    /**
     * A null comment leaves the views unchanged and only wires the view-all link. A non-null
     * comment must have a user with a non-null avatar, since toString is called on it.
     */
    public void bindComment(final Comment comment, final String adId, int commentCount) {
        if (comment != null) {
            contentView.setText(comment.getContent());
            countView.setText("评论 ("+String.valueOf(commentCount)+")");
            String imageUrl = comment.getUser().getAvatar().toString();

            // The avatar is cropped to a circle, and a default picture shows while it loads or
            // when the URL is empty.
            Glide.with(getActivity())
                    .load(imageUrl)
                    .placeholder(R.mipmap.icon_default_avatar)
                    .transform(new CircleCrop(getActivity()))
                    .into(avatarView.getAvatarImageView());


            // Any count of 0 or below shows "0".
            if (comment.getLikeCount() > 0) {
                String likeCount = String.valueOf(comment.getLikeCount());
                likeView.setText(likeCount+"支持");
            } else {
                likeView.setText("0支持");
            }

            nameView.setText(comment.getUser().getNick());
            long base = 0;
            // createdAt is in seconds and is scaled to milliseconds. A value of 0 or less shows no
            // time at all.
            if (base < comment.getCreatedAt()) {
                timeView.setText(TimeUtil.timeTillNow(comment.getCreatedAt() * 1000L, getActivity()));
            } else {
                timeView.setText("");
            }

            creditBadge.setVisibility(comment.getUser().isVouch() ? View.VISIBLE : View.GONE);
            creditBadge.setOnClickListener(new CommentCreditClickListener(this));

            // A top-level comment shows its own text. A reply is formatted with the parent
            // author's nickname through reply_display_format, but only while attached and the
            // activity is not finishing. Any exception is swallowed, leaving the earlier text in
            // place.
            if (comment.getParent() == null) {
                reasonView.setText(comment.getContent());
            } else {
                try {
                    if (getContext() != null && !getActivity().isFinishing()) {
                        String text = getContext().getString(R.string.reply_display_format, comment.getParent().getUser().getNick(), comment.getContent());
                        reasonView.setText(text);
                    }
                } catch (Exception e) {
                }
            }

        }

        // handle view all click event
        viewAllView.setOnClickListener(new ViewAllCommentsClickListener(this, adId));
    }
    /**
     * Requires onCreateView to have run, since rootView is null before that.
     */
    public void setVisibility(int visibility) {
        rootView.setVisibility(visibility);
    }
}
