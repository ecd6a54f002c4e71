/*
 * Control bar for a gift posted by another user, covering apply, like and comment actions. bind
 * decides whether the apply button is enabled, checking in order a caller-supplied disable flag,
 * whether the gift was given, whether the user already applied and a cap of 50 applications. It
 * must run after onCreateView, since it uses rootView and stores the gift that like, unlike, apply
 * and goApplyDonate read. applyLikeLocally updates the shared Gift, redraws, notifies the listener
 * and posts a liked event on the EventBus, while like only sends the request. As in the owner's
 * bar, comment events are received only between onCreateView and onDestroyView.
 */
package com.jalsaria.kongkong.fragment.vad;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsaria.kongbase.api.GiftApi;
import com.jalsaria.kongbase.data.Events;
import com.jalsaria.kongbase.data.Gift;
import com.jalsaria.kongbase.data.UserProfile;
import com.jalsaria.kongbase.framework.ActionActivity;
import com.jalsaria.kongbase.track.TrackConfig;
import com.jalsaria.kongbase.track.Tracker;
import com.jalsaria.kongbase.manager.UserSession;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.activity.ApplyDonateActivity;
import com.jalsaria.kongkong.fragment.credit.CreditGuaranteeFragment;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Control bar shown on other users' gifts.
 */
public class OtherContactBarFragment extends Fragment{

	View rootView;
	Gift gift;
	ImageView likeIcon;
	TextView likeText;
	private TextView hotCommentText;
	ShareCallback listener;

	public void onEventMainThread(Events.EventAddComment event) {
		if (event != null && gift != null && gift.getId() != null && gift.getId().equals(event.getGiftId())) {
			increaseComment();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.vad_other_control_bar, container, false);
		likeIcon = (ImageView) rootView.findViewById(R.id.likeIcon);
		likeText = (TextView) rootView.findViewById(R.id.likeText);
		hotCommentText = (TextView) rootView.findViewById(R.id.hotCommentText);
		EventBus.getDefault().register(this);
		return rootView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		Tracker.getInstance().buildPageView(TrackConfig.TrackMobile.PV.BASE).putString(TrackConfig.TrackMobile.Key.TITLE, OtherContactBarFragment.class.getSimpleName()).send();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * The ApplyClick listener is attached even when the button ends up disabled; a disabled view
	 * does not deliver clicks.
	 */
	public void bind(boolean hasGave, boolean applyDisabled, Gift gift, boolean hasApplied) {
		this.gift = gift;
		final TextView iNeedBtn = (TextView) rootView.findViewById(R.id.iNeedBtn);
		iNeedBtn.setOnClickListener(new ApplyClick(this));
		// Order matters: applyDisabled keeps the layout's label, the later branches replace it,
		// and the first matching case wins, e.g. an already applied gift with 50 applications
		// shows the applied label.
		if (applyDisabled) {
			iNeedBtn.setEnabled(false);
		} else if (hasGave) {
			iNeedBtn.setText("已送出");
			iNeedBtn.setEnabled(false);
		} else if (hasApplied) {
			iNeedBtn.setText("已申请");
			iNeedBtn.setEnabled(false);
		} else if (this.gift.getApplicationCount() >= 50) {
			iNeedBtn.setText("申请已达上限");
			iNeedBtn.setEnabled(false);
		} else {
			// Enabled explicitly, because an earlier bind may have disabled the button.
			iNeedBtn.setEnabled(true);
		}
		View likeContainer = rootView.findViewById(R.id.likeButton);
		likeContainer.setOnClickListener(new OtherLikeClick(this, gift));
		refreshLike();
		View commentContainer = rootView.findViewById(R.id.hotCommentButton);
		commentContainer.setOnClickListener(new OtherHotCommentClick(this, gift));
		refreshComment();
	}

	final void refreshLike() {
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
	
	/**
	 * Requires gift to be set; marks it liked and adds one to its count (7 becomes 8), then
	 * redraws, tells the listener and broadcasts an EventLikedGift for this gift id.
	 */
	final void applyLikeLocally() {
		gift.setUserLiked(true);
		gift.setLikeCount(gift.getLikeCount() + 1);
		List<UserProfile> users = gift.getLikedUsers();
		if (users == null) {
			users = new ArrayList<>();
		}
		users.add(UserSession.getInstance().getUser());
		refreshLike();
		if (listener != null) {
			listener.onLikeChanged();
		}
		EventBus.getDefault().post(new Events.EventLikedGift(gift.getId(), true));
	}
	final void like() {
		if (gift != null) {
			final String adId = gift.getId();
			// The gift id is passed to the callback along with this fragment.
			GiftApi.like(gift.getId()).enqueue(new OtherLikeCallback(this, adId));
		}
	}

	final void unlike() {
		if (gift != null) {
			GiftApi.unlike(gift.getId()).enqueue(new OtherUnlikeCallback(this));
		}		
	}

	final void apply() {
		// Requires gift to be set; ApplyCallback receives this fragment in both of its arguments.
		GiftApi.apply(gift.getId()).enqueue(new ApplyCallback(this, this));
	}

	final void showConfirmApplyDialog() {
		ConfirmApplyDialog dialog = new ConfirmApplyDialog();
		// Any exception from show, such as the one thrown after the fragment's state is saved, is
		// swallowed, and the listeners are then never attached.
		try {
			dialog.show(getChildFragmentManager(), "ConfirmApplyDialog");
			dialog.setOnConfirmListener(new ApplyConfirmListener(this));
			dialog.setOnCancelListener(new CancelApplyListener(this));
		} catch (Exception e) {

		}

	}
	
	final void goApplyDonate() {
		// The click is tracked with the gift id before launching the apply screen.
		final String adId = gift.getId();
		Tracker.getInstance().buildEvent(TrackConfig.TrackMobile.BxEvent.CLICK_INEED)
				.putString(TrackConfig.TrackMobile.Key.ADID, adId).send();
		Intent intent = ApplyDonateActivity.createIntent(getActivity(), gift);
		if (getActivity() != null && !getActivity().isFinishing()) {
			// Started from the host activity with request code 102, so the result is delivered to
			// the activity's onActivityResult, not this fragment's.
			getActivity().startActivityForResult(intent, 102);
		}
	}

	final void openCreditGuarantee() {
		// Opens the credit guarantee screen inside an ActionActivity with has_credit_guarantee set
		// to false.
		Bundle args = new Bundle();
		args.putBoolean("has_credit_guarantee", false);
		Intent intent = ActionActivity.createIntent(getContext(), CreditGuaranteeFragment.class, args);
		if (getActivity() != null && !getActivity().isFinishing()) {
			startActivity(intent);
		}
	}
	
	public void setVisibility(int visibility) {
		rootView.setVisibility(visibility);
	}

	public void setListener(ShareCallback listener) {
		this.listener = listener;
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

	private void increaseComment() {
		// Changes the shared Gift before redrawing, so other holders of the same object see the
		// new count.
		if (gift != null) {
			gift.increaseCommentCnt();
			refreshComment();
		}
	}
}
