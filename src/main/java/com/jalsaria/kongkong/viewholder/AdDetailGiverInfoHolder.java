/*
 * Shows an ad giver's avatar, nickname, give and appreciated counts, and a follow button, and
 * sends follow and unfollow requests through FollowApi. The button state comes from
 * FollowStateCache when it has an entry for the user, and otherwise from the profile's isFocus.
 * follow, confirmUnfollow and unfollowUser act on the profile stored by the last bindGiver call.
 * They require a login and are gated by the subscribing flag, which is set before each request.
 */
package com.jalsaria.kongkong.viewholder;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalsaria.kongbase.api.FollowApi;
import com.jalsaria.kongbase.data.UserProfile;
import com.jalsaria.kongbase.list.BaseViewHolder;
import com.jalsaria.kongbase.widgets.AvatarImageView;
import com.jalsaria.kongbase.account.FollowStateCache;
import com.jalsaria.kongbase.manager.UserSession;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.activity.LoginActivity;
import com.jalsaria.kongkong.utils.TextViewUtil;
import com.jalsaria.kongkong.widgets.ConfirmDialog;
import com.jalsaria.kongkong.widgets.DialogButton;

public class AdDetailGiverInfoHolder extends BaseViewHolder<UserProfile> {
	
	protected AvatarImageView avatarView;
	protected TextView nameView;
	protected TextView giveCountView;
	protected TextView receiveCountView;
	protected TextView followButton;
	
	/**
	 * The profile from the most recent bindGiver; follow and confirmUnfollow do nothing while it
	 * is null.
	 */
	UserProfile profile;
	/**
	 * Set to true before each request; while it stays true, further follow or unfollow calls are
	 * ignored.
	 */
	boolean subscribing = false;

	public AdDetailGiverInfoHolder(ViewGroup parent) {
		this(LayoutInflater.from(parent.getContext()).inflate(R.layout.vad_giver_info, parent, false));

	}

	public AdDetailGiverInfoHolder(View itemView) {
		super(itemView);
		
		avatarView = (AvatarImageView) itemView.findViewById(R.id.giverAvatar);
		nameView = (TextView) itemView.findViewById(R.id.giverName);
		giveCountView = (TextView) itemView.findViewById(R.id.giveItemNum);
		receiveCountView = (TextView) itemView.findViewById(R.id.receiveItemNum);
		followButton = (TextView) itemView.findViewById(R.id.button_follow);

		followButton.setOnClickListener(new FollowClickListener(this));
	}

	public void bindGiver(final UserProfile user) {
		this.profile = user;
		avatarView.setUser(user);
		// An empty nickname is replaced by a placeholder string.
		if (!TextUtils.isEmpty(user.getNick())) {
			TextViewUtil.setText(nameView, user.getNick());
		} else {
			TextViewUtil.setText(nameView, context.getString(R.string.name_known_giver));
		}
		
		showCounts(user);
		itemView.setOnClickListener(new GiverClickListener(this, user));

		// The follow button is hidden on the current user's own profile.
		if (!UserSession.getInstance().isCurrentUser(user)) {
			followButton.setVisibility(View.VISIBLE);
			boolean followed = user.isFocus();
			String userId = user.getId();
			if (!TextUtils.isEmpty(userId)) {
				// A cached entry overrides the profile flag. For example, if isFocus is true but
				// the cache holds false, the button shows as not followed.
				Boolean changed = FollowStateCache.get(userId);
				followed = changed != null ? changed : followed;
			}
			updateFollowButton(followed);
		} else {
			followButton.setVisibility(View.GONE);
		}
	}

	/**
	 * The activated state and the text are always changed together, so the styling matches the
	 * label.
	 */
	final void updateFollowButton(boolean isFollowed) {
		if (isFollowed) {
			followButton.setActivated(true);
			followButton.setText(context.getString(R.string.subscribed_btn_text));
		} else {
			followButton.setActivated(false);
			followButton.setText(context.getString(R.string.subscribe_btn_text));
		}
	}

	/**
	 * Needs a context and a bound profile. A user who is not logged in is sent to LoginActivity
	 * instead. Otherwise a confirmation dialog opens, and its confirm button is an
	 * UnfollowConfirmButton built with this holder.
	 */
	final void confirmUnfollow() {
		if (context == null || profile == null) {
			return;
		}
		if (!ensureLoggedIn())
			return;

		String dialogInfo = context.getResources().getString(R.string.confirm_dialog_cancel_subscribe_info);

		ConfirmDialog dialog = new ConfirmDialog(context,
				dialogInfo, new UnfollowConfirmButton(this, "取消关注"),
				new DialogButton("我再想想"));
		dialog.show();
	}

	final void follow() {
		if (context == null || profile == null) {
			return;
		}
		if (!ensureLoggedIn())
			return;
		followUser(profile);
	}

    private void followUser(final UserProfile user) {
        if (!subscribing) {
			subscribing = true;
            FollowApi.follow(user.getId())
					.enqueue(new FollowCallback(this, user));
		}
    }

	final void unfollowUser(final UserProfile user) {
		if (!subscribing) {
			subscribing = true;
			FollowApi.unfollow(user.getId())
					.enqueue(new UnfollowCallback(this, user));
		}
	}

	/**
	 * Returns false when no one is logged in, and also starts LoginActivity if a context is
	 * available.
	 */
	private boolean ensureLoggedIn() {
		if (!UserSession.getInstance().isLoggedIn()) {
			if (context != null) {
				Intent intent = new Intent(context, LoginActivity.class);
				context.startActivity(intent);
			}
			return false;
		}
		return true;
	}

	/**
	 * The count strings pass through Html.fromHtml so that markup inside the format strings is
	 * rendered. A null user clears both views.
	 */
	private void showCounts(UserProfile user) {
		if (user != null) {
			String giveCountStr = context.getString(R.string.sent_cnt, user.getGiveCount());
			giveCountView.setText(Html.fromHtml(giveCountStr));
			String appreciateCountStr = context.getString(R.string.appreciated_cnt, user.getAppreciatedCount());
			receiveCountView.setText(Html.fromHtml(appreciateCountStr));
		} else {
			giveCountView.setText("");
			receiveCountView.setText("");
		}

	}

	@Override
	public void bindData(UserProfile data) {
		bindGiver(data);
	}
}
