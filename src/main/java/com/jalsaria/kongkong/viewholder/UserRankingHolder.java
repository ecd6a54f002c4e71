/*
 * Renders one row of a weekly user ranking: nick, round avatar, gender, weekly give count, an
 * optional rank badge and a follow button. bindUser stores the profile in user, and a tap on the
 * follow button later reads that profile to pick follow or unfollow through FollowApi. The request
 * callbacks receive this holder and refresh the button through updateFollowState. setRank is
 * called separately from binding and sets only the badge and avatar background.
 */
package com.jalsaria.kongkong.viewholder;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsaria.kongbase.api.FollowApi;
import com.jalsaria.kongbase.data.UserProfile;
import com.jalsaria.kongbase.f.CircleCrop;
import com.jalsaria.kongbase.f.AppContextHolder;
import com.jalsaria.kongbase.list.BaseViewHolder;
import com.jalsaria.kongbase.manager.UserSession;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.utils.TextViewUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class UserRankingHolder extends BaseViewHolder implements View.OnClickListener {

    /**
     * Last profile bound; onClick reads its follow flag and id, so clicks before any bind are
     * ignored.
     */
    private UserProfile user;

    protected ImageView avatarView;

    protected ImageView genderView;

    protected TextView nameView;

    protected TextView giveCountView;

    protected ImageView rankBadgeView;

    protected TextView followButton;

    // Lets the follow callbacks refresh the button state.
    static void access$3500(UserRankingHolder holder, boolean following) {
        holder.updateFollowState(following);
    }

    @Override
    public void bindData(Object data) {
        UserProfile user = (UserProfile) data;
        bindUser(user);
    }

    public UserRankingHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.weekly_hotstar_list_item, parent, false));
    }

    public UserRankingHolder(View itemView) {
        super(itemView);
        nameView = (TextView) itemView.findViewById(R.id.name);
        avatarView = (ImageView) itemView.findViewById(R.id.avatar) ;
        genderView = (ImageView) itemView.findViewById(R.id.gender);
        giveCountView = (TextView) itemView.findViewById(R.id.giveItemNum);
        followButton = (TextView) itemView.findViewById(R.id.button_follow);
        rankBadgeView = (ImageView) itemView.findViewById(R.id.weekly_hotstar_item_level);
    }

    /**
     * A null user returns at once and keeps the previously stored profile.
     */
    public void bindUser(UserProfile user) {
        if(user == null) {
            return;
        }
        this.user = user;

        TextViewUtil.setText(nameView, user.getNick());
        // Non-empty avatars are circle-cropped with the default icon shown on failure; an empty
        // one sets the default icon directly.
        if(!TextUtils.isEmpty(user.getAvatar())) {
            Glide.with(AppContextHolder.getInstance().getContext())
                    .load(user.getAvatar())
                    .error(R.mipmap.icon_default_avatar)
                    .transform(new BitmapTransformation[]{new CircleCrop(context)})
                    .into(avatarView);
        } else {
            avatarView.setImageResource(R.mipmap.icon_default_avatar);
        }
        // Gender "2" shows the girl icon; any other value shows the boy icon.
        if(user.getGender().equals("2")) {
            genderView.setImageResource(R.mipmap.icon_girl);
        } else {
            genderView.setImageResource(R.mipmap.icon_boy);
        }
        showWeeklyCount(user.getWeeklyGiveCount());

        // The follow button is hidden on the logged-in user's own row; on other rows it is shown
        // and reflects the profile's follow flag.
        if(user.getId() != null && user.getId().equals(UserSession.getInstance().getUserId())) {
            followButton.setVisibility(View.GONE);
        } else {
            followButton.setVisibility(View.VISIBLE);
            updateFollowState(user.isFocus());
        }
        // The listener is set whether or not the button is visible.
        followButton.setOnClickListener(this);
    }

    /**
     * Positions 2 and 3 get their badge and a coloured oval behind the avatar. Any other value,
     * including 1, hides the badge and clears the background with resource 0, which undoes what a
     * reused row showed before.
     */
    public void setRank(int position) {
        switch(position) {
            case 2:
                rankBadgeView.setVisibility(View.VISIBLE);
                rankBadgeView.setImageResource(R.mipmap.hotstar_second);
                avatarView.setBackgroundResource(R.drawable.star_orange_oval);
                break;

            case 3:
                rankBadgeView.setVisibility(View.VISIBLE);
                rankBadgeView.setImageResource(R.mipmap.hotstar_third);
                avatarView.setBackgroundResource(R.drawable.star_purple_oval);
                break;

            default:
                rankBadgeView.setVisibility(View.GONE);
                avatarView.setBackgroundResource(0);
                break;
        }
    }

    /**
     * Inserts the count into a string resource and renders it as HTML; subclasses override this to
     * format it differently.
     */
    protected void showWeeklyCount(int cnt) {
        String weeklyCount = context.getString(R.string.weekly_sent_cnt, cnt);
        giveCountView.setText(Html.fromHtml(weeklyCount));
    }

    /**
     * The activated state and the button text change together, so both always show the same follow
     * state.
     */
    private void updateFollowState(boolean following) {
        if(following) {
            followButton.setActivated(true);
            followButton.setText(context.getString(R.string.subscribed_btn_text));
        } else {
            followButton.setActivated(false);
            followButton.setText(context.getString(R.string.subscribe_btn_text));
        }
    }

    /**
     * The callback gets this holder, the context and the profile it acts on.
     */
    private void subscribe(UserProfile user) {
        FollowApi.follow(user.getId()).enqueue(new SubscribeCallback(this, context, user));
    }

    private void unsubscribe(UserProfile user) {
        FollowApi.unfollow(user.getId()).enqueue(new UnsubscribeCallback(this, context, user));
    }

    /**
     * The choice between follow and unfollow comes from the stored profile's flag, not from the
     * button's activated state.
     */
    @Override
    public void onClick(View v) {
        if(v != followButton) {
            return;
        }

        if(user == null) {
            return;
        }

        if(user.isFocus()) {
            unsubscribe(user);
        } else {
            subscribe(user);
        }
    }
}
