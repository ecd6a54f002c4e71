/*
 * Binds one recommended user to a grid card and runs that card's follow and unfollow actions.
 * bindUser fills the avatar, gender icon, nickname and sent count, then setFollowState sets the
 * button label and a click handler matching the current state. Unfollowing shows a confirmation
 * dialog first, while following sends a request directly. Both paths first require the fragment to
 * be alive and the user to be logged in. Requests are gated by the fragment's shared requesting
 * flag, so only one follow or unfollow call is outstanding at a time.
 */
package com.jalsaria.kongkong.fragment.home;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsaria.kongbase.api.FollowApi;
import com.jalsaria.kongbase.data.UserProfile;
import com.jalsaria.kongbase.list.BaseViewHolder;
import com.jalsaria.kongbase.widgets.AvatarImageView;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.utils.TextViewUtil;
import com.jalsaria.kongkong.widgets.DialogButton;
import com.jalsaria.kongkong.widgets.ConfirmDialog;

public class RecommendUserCardHolder extends BaseViewHolder {

    /**
     * Field initializers run after the super constructor has set itemView and before the fragment
     * field is assigned.
     */
    AvatarImageView avatar = (AvatarImageView) itemView.findViewById(R.id.avatar);
    ImageView genderView = (ImageView) itemView.findViewById(R.id.gender);
    TextView nameView = (TextView) itemView.findViewById(R.id.name);
    TextView followButton = (TextView) itemView.findViewById(R.id.button_follow);
    TextView sentCountView = (TextView) itemView.findViewById(R.id.sent_count);
    final FollowingsFragment fragment;

    @Override
    public void bindData(Object item) {
        // Items must be UserProfile; any other type throws ClassCastException.
        UserProfile user = (UserProfile) item;
        bindUser(user);
    }

    public RecommendUserCardHolder(FollowingsFragment fragment, ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend_followings, parent, false));
        this.fragment = fragment;
    }


    public void bindUser(UserProfile user) {
        super.bindData(user);
        if (user != null) {
            avatar.setUser(user);
            // Gender "2" shows the girl icon; every other value shows the boy icon.
            if (user.getGender().equals("2")) {
                genderView.setImageResource(R.mipmap.icon_girl);
            } else {
                genderView.setImageResource(R.mipmap.icon_boy);
            }
            TextViewUtil.setText(nameView, user.getNick());
            // The give count fills the placeholder of a string resource, so a count of 4 shows 4
            // in that text.
            String string = context.getString(R.string.sentCount_recommend_followings, user.getGiveCount());
            TextViewUtil.setText(sentCountView, string);
            setFollowState(user.isFocus(), user);
        }
    }

    /**
     * Calling it again with the new state replaces both the text and the listener, which is how a
     * card switches between the follow and unfollow flows.
     */
    void setFollowState(boolean followed, UserProfile user) {
        if (followed) {
            followButton.setText(R.string.subscribed_btn_text);
            followButton.setOnClickListener(new SubscribedClick(this, user));
        } else {
            followButton.setText(R.string.subscribe_btn_text);
            followButton.setOnClickListener(new SubscribeClick(this, user));
        }
    }


    /**
     * Shows a confirmation dialog instead of unfollowing at once; nothing happens if the fragment
     * is gone or the user is sent to log in.
     */
    void confirmUnsubscribe(UserProfile user) {
        if (fragment.isFragmentAlive()) {
            if (fragment.checkLogin()) {
                final ConfirmDialog dialog = new ConfirmDialog(fragment.getActivity(),
                        fragment.getResources().getString(R.string.confirm_dialog_cancel_subscribe_info),
                        new UnsubscribeConfirmClick(this, "取消关注", user),
                        new DialogButton("我再想想"));
                dialog.show();
            }
        }
    }

    final void subscribe(UserProfile user) {
        if (fragment.isFragmentAlive()) {
            if (fragment.checkLogin()) {
                doSubscribe(user);
            }
        }
    }

    private void doSubscribe(UserProfile user) {
        // The flag lives on the fragment, so while a request runs, taps on any card are ignored
        // and loadRecommend is blocked as well.
        if (!fragment.requesting) {
            fragment.requesting = true;
            fragment.showProgress();
            FollowApi.follow(user.getId())
                    .enqueue(new FollowCallback(this, user));
        }
    }

    final void doUnsubscribe(UserProfile user) {
        if (!fragment.requesting) {
            fragment.requesting = true;
            fragment.showProgress();
            FollowApi.unfollow(user.getId())
                    .enqueue(new UnfollowCallback(this, user));
        }
    }
}
