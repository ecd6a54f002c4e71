/*
 * Binds a gift card from a general list item whose display data is a BasicAdContent: a nested gift
 * item plus an appreciation extra with the receiver's details. bindItem pulls the Gift out of that
 * nested item, then fills time, description, images, status, the optional receiver section, region
 * names, counts, the giver and the like icon. The content is kept in adContent so that a later tap
 * on the vote count can read the same gift back and send a like or unlike. A successful request
 * only posts an event; this holder changes no view when it is sent.
 */
package com.jalsaria.kongkong.viewholder;

import android.content.Intent;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsaria.kongbase.api.GiftApi;
import com.jalsaria.kongbase.data.Events;
import com.jalsaria.network.callback.Callback;
import com.jalsaria.kongbase.data.BxImage;
import com.jalsaria.kongbase.data.GeneralItem;
import com.jalsaria.kongbase.data.Gift;
import com.jalsaria.kongbase.list.BaseViewHolder;
import com.jalsaria.kongbase.widgets.AvatarImageView;
import com.jalsaria.kongbase.manager.UserSession;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.activity.LoginActivity;
import com.jalsaria.kongkong.util2.DisplayUtil;
import com.jalsaria.kongkong.utils.TextViewUtil;
import com.jalsaria.kongkong.widgets.ToastHelper;
import com.base.tools.TimeUtil;
import com.bumptech.glide.Glide;

import de.greenrobot.event.EventBus;

import java.text.MessageFormat;
import java.util.List;

public class PersonalListBigCardViewHolder extends BaseViewHolder implements View.OnClickListener {

    private AvatarImageView avatarView;

    private TextView receiverNameView;

    private TextView publishTimeView;

    private ImageView singleImageView;

    private TextView descriptionView;

    private LinearLayout imageLayout;

    private TextView applicantsView;

    private LinearLayout receiverLayout;

    private TextView thanksLetterView;

    private TextView locationView;

    private TextView applicantsCountView;

    private TextView commentsCountView;

    private TextView voteCountView;

    private TextView applicationTypeView;

    private TextView giverNameView;

    private AvatarImageView giverAvatarView;

    private BasicAdContent adContent;

    public PersonalListBigCardViewHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_personal_bigcard_list, parent, false));
    }

    public PersonalListBigCardViewHolder(View itemView) {
        super(itemView);
        bindViews(itemView);
    }

    /**
     * The vote count view gets this holder as its click listener once here; onClick then routes
     * the tap by view id.
     */
    private void bindViews(View view) {
        avatarView = (AvatarImageView) view.findViewById(R.id.avatarImageView);
        giverNameView = (TextView) view.findViewById(R.id.giverNameText);
        giverAvatarView = (AvatarImageView) view.findViewById(R.id.giverAvatarImageView);
        publishTimeView = (TextView) view.findViewById(R.id.publishTimeTextView);
        singleImageView = (ImageView) view.findViewById(R.id.singleImageView);
        descriptionView = (TextView) view.findViewById(R.id.descriptionTextView);
        imageLayout = (LinearLayout) view.findViewById(R.id.imgeLayout);
        applicantsView = (TextView) view.findViewById(R.id.applicantsTextView);
        receiverLayout = (LinearLayout) view.findViewById(R.id.receiverLayout);
        thanksLetterView = (TextView) view.findViewById(R.id.thanks_letter);
        receiverNameView = (TextView) view.findViewById(R.id.recieve_username);
        locationView = (TextView) view.findViewById(R.id.locationTextView);
        applicantsCountView = (TextView) view.findViewById(R.id.applicantsCountTextView);
        commentsCountView = (TextView) view.findViewById(R.id.commentsCountTextView);
        voteCountView = (TextView) view.findViewById(R.id.voteCountTextView);
        applicationTypeView = (TextView) view.findViewById(R.id.applicationTypeText);
        voteCountView.setOnClickListener(this);
    }

    /**
     * Bails out in stages: null item or context, no BasicAdContent, no nested gift item, then no
     * Gift or no extra. adContent is replaced as soon as content exists, even if a later check
     * returns.
     */
    public void bindItem(GeneralItem item) {
        if (item == null || context == null) {
            return;
        }
        BasicAdContent content = item.getDisplayData(BasicAdContent.class);
        if(content == null) {
            return;
        }
        adContent = content;
        if(adContent.gift == null) {
            return;
        }
        Gift gift = adContent.gift.getDisplayData(Gift.class);
        // A non-empty action on the nested gift item is copied onto the outer item, so the row's
        // action follows the gift.
        if(!TextUtils.isEmpty(adContent.gift.getAction())) {
            item.setAction(adContent.gift.getAction());
        }

        BasicAdContent.AppreciationExtra extra = adContent.extra;
        if(gift == null || extra == null) {
            return;
        }

        String time = "";
        // Gift creation time is in seconds; multiplying by SECOND_IN_MILLIS gives milliseconds,
        // and zero or negative leaves the text empty.
        if (0L < gift.getCreatedAt()) {
            time = TimeUtil.timeTillNow(gift.getCreatedAt() * DateUtils.SECOND_IN_MILLIS, context);
        }

        publishTimeView.setText(time);

        if(gift != null) {
            descriptionView.setText(gift.getTitle() + " " + gift.getContent());
        }
        bindImages(gift.getImages(), item);
        applicantsView.setText(extra.status);

        // The receiver section is shown only when extra.title has text. Inside it, the thanks
        // letter is hidden and emptied when extra.content is empty, so a reused row does not show
        // an old letter.
        if(!TextUtils.isEmpty(extra.title)) {
            receiverLayout.setVisibility(View.VISIBLE);
            TextViewUtil.setText(applicationTypeView, extra.title);
            bindApplicant(extra.applicant);

            if(!TextUtils.isEmpty(extra.content)) {
                thanksLetterView.setVisibility(View.VISIBLE);
                thanksLetterView.setText(extra.content);
            } else {
                thanksLetterView.setVisibility(View.GONE);
                thanksLetterView.setText("");
            }
        } else {
            receiverLayout.setVisibility(View.GONE);
        }

        // Region names are joined with " | ", e.g. "A | B". Without them the location is cleared,
        // so a reused row does not keep the previous gift's location.
        locationView.setText("");
        if(gift.getRegion() != null) {
            String names = gift.getRegion().getNamesWithSeparator(" | ");
            if(!TextUtils.isEmpty(names)) {
                locationView.setText(names);
            }
        }

        int applicationCount = gift.getApplicationCount();
        // MessageFormat formats numbers with the default locale's grouping, so a count of 1234
        // shows as "1,234" in an English locale.
        applicantsCountView.setText(MessageFormat.format("{0}", applicationCount));
        int commentCount = gift.getCommentCnt();
        commentsCountView.setText(MessageFormat.format("{0}", commentCount));
        // For a celebrity the avatar view gets no user and only the image URI; otherwise it gets
        // the full user object.
        if(gift.getUser() != null) {
            TextViewUtil.setText(giverNameView, gift.getUser().getNick());
            if(extra.isCelebrity) {
                giverAvatarView.setUser(null);
                giverAvatarView.setImageUri(gift.getUser().getAvatar());
            } else {
                giverAvatarView.setUser(gift.getUser());
            }
        }

        // The liked state chooses the left-hand heart icon, and the like count is shown as plain
        // digits beside it.
        int showStateResId = R.mipmap.ic_like_card;
        if(gift.isUserLiked()) {
            showStateResId = R.mipmap.ic_like_card_on;
        }
        voteCountView.setCompoundDrawablesWithIntrinsicBounds(showStateResId, 0, 0, 0);
        setText(voteCountView, String.valueOf(gift.getLikeCount()));
    }

    @Override
    public void bindData(Object data) {
        GeneralItem item = (GeneralItem) data;
        bindItem(item);
    }

    /**
     * Falls back to the fixed unknown-user label when the applicant or its nick is missing. The
     * avatar is set only for a non-empty URI, so otherwise the view keeps its current image.
     */
    private void bindApplicant(BasicAdContent.SimpleUser applicant) {
        String username = "未知用户";

        if (applicant != null && !TextUtils.isEmpty(applicant.nick)) {
            username = applicant.nick;
        }

        receiverNameView.setText(username);

        if(applicant!= null && !TextUtils.isEmpty(applicant.avatar)) {
            avatarView.setImageUri(applicant.avatar);
        }
    }

    @Override
    public void onClick(View v) {
        // Only taps on the vote count view do anything; it is the only view that registers this
        // listener.
        if(v.getId() == R.id.voteCountTextView) {
            handleLikeClick();
        }
    }

    /**
     * Re-reads the gift from the content stored at bind time. A user who is not logged in gets a
     * toast and the login screen and no request is sent; otherwise a gift already liked is unliked
     * and any other is liked.
     */
    private void handleLikeClick() {
        if(adContent == null || adContent.gift == null) {
            return;
        }
        Gift gift = adContent.gift.getDisplayData(Gift.class);
        if(gift == null) {
            return;
        }
        if (!UserSession.getInstance().isLoggedIn()) {
            ToastHelper.show(itemView.getContext(), "请登录");
            Intent intent = new Intent(itemView.getContext(), LoginActivity.class);
            itemView.getContext().startActivity(intent);
            return;
        } else {
            if(!gift.isUserLiked()) {
                sendLike(gift.getId(), true);
            } else {
                sendLike(gift.getId(), false);
            }
        }
    }

    /**
     * Sends the like or unlike; once accepted, lists showing the gift hear of it (EventLikedGift).
     */
    private void sendLike(final String giftId, final boolean like) {
        (like ? GiftApi.like(giftId) : GiftApi.unlike(giftId)).enqueue(new Callback<String>() {
            @Override
            public void success(String result) {
                // The event is posted only on success; the callback overrides no other case here,
                // so a failed request changes nothing on screen.
                EventBus.getDefault().post(new Events.EventLikedGift(giftId, like));
            }
        });
    }

    /**
     * Same three-way layout as the application card; here a multi-image strip opens through
     * ItemImageClickListener with the whole item.
     */
    private void bindImages(List<BxImage> images, GeneralItem item) {
        if (images == null || images.size() == 0) {
            singleImageView.setVisibility(View.GONE);
            imageLayout.setVisibility(View.VISIBLE);
            imageLayout.setOnClickListener(null);
            imageLayout.removeAllViews();

            ImageView placeholderView = new ImageView(context);

            Glide.with(context)
                    .load(Integer.valueOf(R.mipmap.img_save_flow))
                    .fitCenter()
                    .into(placeholderView);

            imageLayout.addView(placeholderView);
            return;
        }

        if (images.size() == 1) {
            singleImageView.setVisibility(View.VISIBLE);
            imageLayout.setVisibility(View.GONE);
            Glide.with(context)
                    .load(BxImage.getFirstBigImageUrl(images))
                    .placeholder(R.mipmap.img_save_flow)
                    .error(R.mipmap.img_save_flow)
                    .centerCrop()
                    .into(singleImageView);
            return;
        }

        imageLayout.removeAllViews();
        imageLayout.setVisibility(View.VISIBLE);
        singleImageView.setVisibility(View.GONE);
        imageLayout.setOnClickListener(new ItemImageClickListener(this, item));

        // Each thumbnail is a 120dp square with a 4dp right margin, added in list order; the strip
        // was cleared above so a reused row starts empty.
        for (int i = 0; i < images.size(); i++) {
            ImageView child = new ImageView(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    DisplayUtil.dpToPx(120.0F),
                    DisplayUtil.dpToPx(120.0F));
            lp.setMargins(0, 0, DisplayUtil.dpToPx(4.0F), 0);
            child.setLayoutParams(lp);

            Glide.with(context)
                    .load(images.get(i).getBig())
                    .placeholder(R.mipmap.img_save_flow)
                    .error(R.mipmap.img_save_flow)
                    .centerCrop()
                    .into(child);

            imageLayout.addView(child);
        }
    }

    /**
     * Filled by getDisplayData on the outer item. gift is itself a general item whose display data
     * yields the Gift, and extra carries the receiver details.
     */
    public static class BasicAdContent {

        GeneralItem gift;

        AppreciationExtra extra;

        public GeneralItem getGift() {
            return gift;
        }

        /**
         * title switches the receiver section on, content is the thanks letter, status goes to the
         * status line, and isCelebrity chooses how the giver avatar is set.
         */
        public static class AppreciationExtra {

            String title;

            String status;

            boolean isCelebrity;

            SimpleUser applicant;

            String content;
        }

        /**
         * bindApplicant reads only nick and avatar; id is not read in this holder.
         */
        public static class SimpleUser {

            String avatar;

            String nick;

            private String id;

        }
    }
}
