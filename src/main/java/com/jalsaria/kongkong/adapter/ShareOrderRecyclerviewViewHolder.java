/*
 * Renders one shared-order post from a Topic read out of a GeneralItem: author, relative publish
 * time, tappable text, region, comment and like counts, and images. One of three image layouts is
 * picked by image count, and the single-image case follows a Wi-Fi-only setting. Liking goes
 * through toggleLike. It sends users who are not logged in to the login screen, and otherwise
 * enqueues a like or an unlike request according to the topic's current state. The continuation
 * receives this holder, the topic and its images.
 */
package com.jalsaria.kongkong.adapter;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsaria.kongbase.api.TopicPublisher;
import com.jalsaria.kongbase.data.BxImage;
import com.jalsaria.kongbase.data.GeneralItem;
import com.jalsaria.kongbase.data.Topic;
import com.jalsaria.kongbase.data.UserProfile;
import com.jalsaria.kongbase.list.BaseViewHolder;
import com.jalsaria.kongbase.widgets.AvatarImageView;
import com.jalsaria.kongbase.manager.PushConfig;
import com.jalsaria.kongbase.manager.UserSession;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.activity.LoginActivity;
import com.jalsaria.kongkong.widgets.ToastHelper;
import com.jalsaria.kongkong.widgets.TopicTextView;
import com.jalsaria.tools.NetworkUtil;
import com.base.tools.TimeUtil;
import com.bumptech.glide.Glide;

import java.text.MessageFormat;
import java.util.List;

public class ShareOrderRecyclerviewViewHolder extends BaseViewHolder {

    protected View shareLayout;
    protected View squareLayout;
    protected AvatarImageView avatarView;
    protected TextView usernameView;
    protected TextView publishTimeView;
    protected TopicTextView descriptionView;
    protected TextView locationView;
    protected TextView applicantsCountView;
    protected TextView commentsCountView;
    protected TextView voteCountView;
    protected RecyclerView imageRecyclerView;
    protected ImageView singleImageView;
    /**
     * Set on each bindItem to the topic currently shown.
     */
    protected Topic topic;
    protected TextView voteClickView;



    public ShareOrderRecyclerviewViewHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_share_order_list, parent, false));
    }

    public ShareOrderRecyclerviewViewHolder(View itemView) {
        super(itemView);
        bindViews(itemView);
    }

    private void bindViews(View itemView) {
        shareLayout = itemView.findViewById(R.id.shareRelativeLayout);
        avatarView = (AvatarImageView) itemView.findViewById(R.id.avatarImageView);
        usernameView = (TextView) itemView.findViewById(R.id.usernameTextView);
        publishTimeView = (TextView) itemView.findViewById(R.id.publishTimeTextView);
        singleImageView = (ImageView) itemView.findViewById(R.id.singleImageView);
        squareLayout = itemView.findViewById(R.id.squareLayout);
        descriptionView = (TopicTextView) itemView.findViewById(R.id.descriptionTextView);
        // LinkMovementMethod lets clickable spans in the description respond to taps.
        descriptionView.setMovementMethod(LinkMovementMethod.getInstance());
        descriptionView.setOnTopicClickListener(new ShareOrderTopicClickListener(this));
        locationView = (TextView) itemView.findViewById(R.id.locationTextView);
        applicantsCountView = (TextView) itemView.findViewById(R.id.applicantsCountTextView);
        // The applicants count is hidden here and never shown again by this holder.
        applicantsCountView.setVisibility(View.GONE);
        commentsCountView = (TextView) itemView.findViewById(R.id.commentsCountTextView);
        voteCountView = (TextView) itemView.findViewById(R.id.voteCountTextView);
        imageRecyclerView = (RecyclerView) itemView.findViewById(R.id.shareOrderImageRecyclerView);
        // A three-column grid, used only for posts with several images.
        imageRecyclerView.setLayoutManager(new GridLayoutManager(context,3));
        imageRecyclerView.addItemDecoration(new ShareOrderImageDecoration(this));
        // This uses the same view id as voteCountView, so the like-count text also acts as the
        // like button.
        voteClickView = (TextView) itemView.findViewById(R.id.voteCountTextView);



    }

    @Override
    public void bindData(Object view) {
        bindItem((GeneralItem)view);
    }

    public void bindItem(GeneralItem item) {
        topic = item.getDisplayData(Topic.class);
        UserProfile user = topic.getUser();
        avatarView.setUser(user);

        String nick = user.getNick();
        usernameView.setText(nick);

        long publishTime = topic.getCreatedAt();
        // Seconds are turned into milliseconds. A zero or negative timestamp shows an empty string
        // instead of a relative time.
        String timeStr = (0L < publishTime) ? TimeUtil.timeTillNow(publishTime * 1000, context) : "";
        publishTimeView.setText(timeStr);

        String description = topic.getContent();
        descriptionView.setText(description);

        // Region names are joined with " | ". A null region or an empty result clears the text, so
        // a recycled row does not keep the previous post's region.
        String region = topic.getRegion() == null ? null : topic.getRegion().getNamesWithSeparator(" | ");
        if(!TextUtils.isEmpty(region))
            locationView.setText(region);
        else
            locationView.setText("");

        int commentCnt = topic.getCommentCnt();
        // MessageFormat formats the number with locale grouping; for example, 1234 shows as
        // "1,234" in an English locale.
        commentsCountView.setText(MessageFormat.format("{0}", commentCnt));

        // The icon shows whether the current user has already liked the topic.
        int postDrawableId = topic.isUserLike() ? R.mipmap.ic_like_card_on : R.mipmap.ic_like_card;

        voteCountView.setCompoundDrawablesWithIntrinsicBounds(postDrawableId,0,0,0);
        // The like count is shown as a plain decimal string, unlike the grouped comment count.
        setText(voteCountView,String.valueOf(topic.getLikeCount()));

        List<BxImage> images = topic.getImages();
        bindImages(images,topic);
        voteClickView.setOnClickListener(new ShareOrderLikeClickListener(this, topic));
    }

    // One image is shown on its own, several go into a three-column grid
    final void bindImages(List<BxImage> images, Topic topic) {
        // Text-only posts hide all three image views, since a recycled row may have shown images
        // before.
        if(images == null || images.size() == 0) {
            singleImageView.setVisibility(View.GONE);
            squareLayout.setVisibility(View.GONE);
            imageRecyclerView.setVisibility(View.GONE);
            return;
        }
        if(images.size() == 1) {
            singleImageView.setVisibility(View.VISIBLE);
            squareLayout.setVisibility(View.VISIBLE);
            imageRecyclerView.setVisibility(View.GONE);
            // The full image loads unless the Wi-Fi-only setting is on and Wi-Fi is not connected;
            // in that case only the placeholder resource is shown.
            if(!PushConfig.isImageOnlyWifi()
                    || NetworkUtil.isWifiConnected(context)) {
                // thumbnail(0.1f) shows a tenth-size version while the first big image URL loads.
                Glide.with(context).load(BxImage.getFirstBigImageUrl(images))
                        .thumbnail(0.1f)
                        .placeholder(R.mipmap.img_save_flow)
                        .error(R.mipmap.img_save_flow).centerCrop()
                        .into(singleImageView);
            } else {
                singleImageView.setImageResource(R.mipmap.img_save_flow);
            }
            return;
        }
        singleImageView.setVisibility(View.GONE);
        squareLayout.setVisibility(View.GONE);
        imageRecyclerView.setVisibility(View.VISIBLE);
        // A new adapter is made on each bind. For example, 4 images fill the three-column grid as
        // one row of 3 and one row of 1.
        TopicImageAdapter adapter = new TopicImageAdapter(context);
        adapter.setImages(images);
        imageRecyclerView.setAdapter(adapter);
    }



    // 处理点赞功能
    final void toggleLike(final Topic topic) {
        if( topic != null ) {
            // When no one is logged in, a toast is shown and LoginActivity is started, and no
            // request is sent.
            if( !UserSession.getInstance().isLoggedIn()) {
                ToastHelper.show(context,"请登录");
                Intent intent = new Intent(context,LoginActivity.class);
                context.startActivity(intent);
                return;
            }

            // The images are captured as final for the continuation.
            final List<BxImage> images = topic.getImages();
            // Whether to like or unlike is decided from the topic's current like state.
            if (!topic.isUserLike()) {
                TopicPublisher.like(topic.getId()).enqueue(new LikeContinuation(this, topic, images));
            } else {
                TopicPublisher.unlike(topic.getId()).enqueue(new UnlikeContinuation(this, topic, images));
            }
        }

    }
}
