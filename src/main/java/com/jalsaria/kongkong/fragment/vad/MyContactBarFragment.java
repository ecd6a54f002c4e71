/*
 * Control bar for a gift the current user posted, with share, delete, edit, mark-as-given, like
 * and comment actions. bind must run after onCreateView, since it looks up views in rootView and
 * stores the gift that later calls read. The click handlers receive this fragment. Delete and
 * mark-as-given each show a PopupDialog, and their API calls are made separately in doDelete and
 * doGive. While its view exists the fragment is registered on the EventBus, and comment events for
 * the same gift id raise the local comment count and redraw its label.
 */
package com.jalsaria.kongkong.fragment.vad;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsaria.kongbase.track.TrackConfig;
import com.jalsaria.kongbase.track.Tracker;
import com.jalsaria.kongbase.api.AdApi;
import com.jalsaria.kongbase.api.GiftApi;
import com.jalsaria.kongbase.data.Events;
import com.jalsaria.kongbase.data.Gift;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.widgets.PopupDialog;

import de.greenrobot.event.EventBus;

/**
 * Control bar shown on the owner's own gift: edit, delete and mark as given.
 */
public class MyContactBarFragment extends Fragment{

	View rootView;
	ImageView likeIcon;
	TextView likeText;
	private TextView hotCommentText;
	ShareCallback shareCallback;
	Gift gift;
	/**
	 * Assigned in bind, so hideAlreadyGaven must not be called before bind.
	 */
	public View alreadyGaven;

	public void onEventMainThread(Events.EventAddComment event) {
		// Ignores events for other gifts, and any that arrive before bind has stored a gift with
		// an id.
		if (event != null && gift != null && gift.getId() != null && gift.getId().equals(event.getGiftId())) {
			increaseComment();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.vad_self_control_bar, container, false);
		likeIcon = (ImageView) rootView.findViewById(R.id.likeIcon);
		likeText = (TextView) rootView.findViewById(R.id.likeText);
		hotCommentText = (TextView) rootView.findViewById(R.id.hotCommentText);
		// Paired with the unregister in onDestroyView, so events only reach the bar while its
		// views exist.
		EventBus.getDefault().register(this);
		return rootView;
	}


	@Override
	public void onResume() {
		super.onResume();
		Tracker.getInstance().buildPageView(TrackConfig.TrackMobile.PV.BASE).putString(TrackConfig.TrackMobile.Key.TITLE, MyContactBarFragment.class.getSimpleName()).send();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
	}

	
	public void setVisibility(int visibility) {
		rootView.setVisibility(visibility);
	}
	
	public void bind(final boolean isMine, final Gift gift) {
		this.gift = gift;
		View share = rootView.findViewById(R.id.selfShareBtn);
		share.setOnClickListener(new ShareClick(this, gift));
		// Status 5 hides the share button, and the same status also excludes the mark-as-given
		// button below.
		if (gift.getStatus() == 5) {
			share.setVisibility(View.GONE);
		}
		View delete = rootView.findViewById(R.id.delete);
		delete.setVisibility(View.VISIBLE);
		final String adId = gift.getId();
		delete.setOnClickListener(new DeleteClick(this, gift, adId));
		View edit = rootView.findViewById(R.id.edit);
		// Editing is offered only while the gift has no deal time.
		if (gift.getDealTime() == null) {
			edit.setVisibility(View.VISIBLE);
			edit.setOnClickListener(new EditClick(this, adId, gift));
		} else {
			edit.setVisibility(View.GONE);
		}
		View alreadyMask = rootView.findViewById(R.id.edit);
		if (isMine && alreadyMask != null) {
			alreadyMask.setVisibility(View.GONE);
		}
		alreadyGaven = rootView.findViewById(R.id.alreadyGaven);
		View dividerWithSend = rootView.findViewById(R.id.divider_with_sent);
		// The mark-as-given button and its divider show only when isMine is false and the status
		// is not 5.
		if (!isMine && gift.getStatus() != 5) {
			alreadyGaven.setVisibility(View.VISIBLE);
			dividerWithSend.setVisibility(View.VISIBLE);
			alreadyGaven.setOnClickListener(new AlreadyGavenClick(this, gift, adId));
		} else {
			alreadyGaven.setVisibility(View.GONE);
			dividerWithSend.setVisibility(View.GONE);
		}
		View likeContainer = rootView.findViewById(R.id.likeButton);
		likeContainer.setOnClickListener(new LikeClick(this, gift));
		// Both refresh calls read the gift just stored, so the counters show its values at once.
		refreshLike();
		View commentContainer = rootView.findViewById(R.id.hotCommentButton);
		commentContainer.setOnClickListener(new HotCommentClick(this, gift));
		refreshComment();
	}

	/**
	 * Liked shows the count as text, e.g. 12 shows "12"; not liked shows a fixed label with no
	 * count.
	 */
	public final void refreshLike() {
		if (gift != null) {
			if (gift.isUserLiked()) {
				likeIcon.setImageResource(R.mipmap.ic_already_like);
				likeText.setText( gift.getLikeCount() + "");
			} else {
				likeIcon.setImageResource(R.mipmap.ic_not_yet_like);
				likeText.setText("赞");
			}
		}
	}

	final void like() {
		if (gift != null) {
			GiftApi.like(gift.getId()).enqueue(new LikeCallback(this));
		}
	}
	
	final void unlike() {
		if (gift != null) {
			GiftApi.unlike(gift.getId()).enqueue(new UnlikeCallback(this));
		}		
	}
	
	/**
	 * Only builds and shows the warning dialog; the request itself is made in doGive.
	 */
	final void showGiveConfirm(final String adId) {
		PopupDialog giveDialog = new PopupDialog(getActivity(), "贴心提示",
				"您还未选定要赠送的人哦~ 信息设为“已送出”后，您将无法赠送给现有申请人、其他人将无法继续申请您的物品，确定要继续吗？",
				null, new GiveConfirmClick(this, "确定", adId), new GiveCancelClick(this, "取消"), false);
		giveDialog.show();		
	}

	final void doGive(final String adId) {
		// The outcome is handled by GiveCallback; nothing local changes here.
		AdApi.markGiven(adId).enqueue(new GiveCallback(this));
	}

	final void showDeleteConfirm(final String adId) {
		PopupDialog deleteDialog = new PopupDialog(getActivity(), "贴心提示",
				"您确定要删除吗？", null, new DeleteConfirmClick(this, "确定删除", adId),
				new DeleteCancelClick(this, "我再想想"), false);
		deleteDialog.show();		
	}
	
	/**
	 * The outcome is handled by DeleteCallback; the bar itself is not changed here.
	 */
	final void doDelete(final String adId) {
		AdApi.delete(adId).enqueue(new DeleteCallback(this));
	}

	public void setShareCallback(ShareCallback shareCallback) {
		this.shareCallback = shareCallback;
	}

	public void hideAlreadyGaven() {
		alreadyGaven.setVisibility(View.GONE);
	}

	private void refreshComment() {
		if (gift != null) {
			// A positive count shows the number, e.g. 3 shows "3"; zero or less shows a fixed
			// label.
			if (gift.getCommentCnt() > 0) {
				hotCommentText.setText(String.valueOf(gift.getCommentCnt()));
			} else {
				hotCommentText.setText("评论");
			}
		}
	}

	/**
	 * Changes the Gift object itself before redrawing, so every holder of that object sees the new
	 * count.
	 */
	private void increaseComment() {
		if (gift != null) {
			gift.increaseCommentCnt();
			refreshComment();
		}
	}

}
