/*
 * Binds a row for one of the user's comments from a GeneralItem that wraps a Comment. It shows the
 * author name and avatar, the comment text (in two views), a relative creation time and an
 * optional picture loaded with Glide. Clicks on the whole row go to a CommentClickListener built
 * from this holder and the item.
 */
package com.jalsaria.kongkong.viewholder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsaria.kongbase.data.Comment;
import com.jalsaria.kongbase.data.GeneralItem;
import com.jalsaria.kongbase.list.BaseViewHolder;
import com.jalsaria.kongbase.widgets.AvatarImageView;
import com.jalsaria.kongkong.R;
import com.bumptech.glide.Glide;

import com.base.tools.TimeUtil;

public class MyCommentHolder extends BaseViewHolder {
	protected ImageView image;
	protected AvatarImageView avatar;
	protected TextView userName;
	protected TextView commentText;
	protected TextView descText;
	protected TextView timeText;

	public MyCommentHolder(ViewGroup parent) {
		this(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_comment, parent, false));
	}

	public MyCommentHolder(View itemView) {
		super(itemView);
		image = (ImageView) itemView.findViewById(R.id.personal_comment_imageview);
		avatar = (AvatarImageView) itemView.findViewById(R.id.personal_comment_user_avatar);
		userName = (TextView) itemView.findViewById(R.id.personal_comment_user_name);
		commentText = (TextView) itemView.findViewById(R.id.personal_comment_user_comment);
		descText = (TextView) itemView.findViewById(R.id.personal_comment_desc);
		timeText = (TextView) itemView.findViewById(R.id.personal_comment_time);
	}

	@Override
	public void bindData(Object data) {
		// data must be a GeneralItem; any other type throws ClassCastException.
		bindComment((GeneralItem) data);
	}

	public void bindComment(GeneralItem item) {
		// When the item holds no Comment nothing is rebound, and the row keeps its previous
		// content.
		final Comment comment = item.getDisplayData(Comment.class);
		if (comment != null) {
			// Requires the comment to have a user; getNick() is called on it directly.
			userName.setText(comment.getUser().getNick());
			commentText.setText(comment.getContent());
			// Time, avatar and picture need a context and are skipped without one; the texts above
			// and below are still set.
			if (context != null) {
				// createdAt is in seconds; multiplying by the long 1000L keeps the product in long
				// range, e.g. 1,500,000,000 s becomes 1,500,000,000,000 ms.
				timeText.setText(TimeUtil.timeTillNow(comment.getCreatedAt() * 1000L, context));
				avatar.setUser(comment.getUser());
				if (!TextUtils.isEmpty(comment.getImage())) {
					image.setVisibility(View.VISIBLE);
					// A failed load shows the ic_monkey mipmap instead.
					Glide.with(context).load(comment.getImage()).error(R.mipmap.ic_monkey).into(image);
				} else {
					image.setVisibility(View.GONE);
				}
			}
			descText.setText(comment.getContent());
			itemView.setOnClickListener(new CommentClickListener(this, item));
		}
	}
}
