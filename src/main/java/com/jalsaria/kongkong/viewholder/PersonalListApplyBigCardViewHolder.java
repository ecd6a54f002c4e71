/*
 * Binds one application record into a big card row: a relative publish time, the ad's title and
 * content, the ad's images, the applicant's avatar and nick, the stated reason and a status line.
 * bindData is the generic entry point and casts its argument before handing it to bindApplication,
 * which fills the fixed views found once in bindViews. Images are laid out three ways by count: an
 * in-strip placeholder for none, the single large view for one, or a horizontal strip of square
 * thumbnails that opens through ApplyImageClickListener for several.
 */
package com.jalsaria.kongkong.viewholder;

import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsaria.kongbase.data.Ad;
import com.jalsaria.kongbase.data.Application;
import com.jalsaria.kongbase.data.BxImage;
import com.jalsaria.kongbase.data.UserProfile;
import com.jalsaria.kongbase.list.BaseViewHolder;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.util2.DisplayUtil;
import com.base.tools.TimeUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class PersonalListApplyBigCardViewHolder extends BaseViewHolder {

    private ImageView avatarView;

    private TextView nameView;

    private TextView publishTimeView;

    private ImageView singleImageView;

    private TextView descriptionView;

    private LinearLayout imageLayout;

    private TextView applicantsView;

    private LinearLayout receiverLayout;

    private TextView thanksLetterView;

    /**
     * Inflates without attaching to the parent (attachToRoot false), since the list adds the row
     * view itself.
     */
    public PersonalListApplyBigCardViewHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_personal_apply_bigcard_list, parent, false));
    }

    public PersonalListApplyBigCardViewHolder(View itemView) {
        super(itemView);
        bindViews(itemView);
    }

    /**
     * Looks up every child view once, so each later bind only sets content and never repeats
     * findViewById.
     */
    private void bindViews(View view) {
        avatarView = (ImageView) view.findViewById(R.id.avatarImageView);
        publishTimeView = (TextView) view.findViewById(R.id.publishTimeTextView);
        singleImageView = (ImageView) view.findViewById(R.id.singleImageView);
        descriptionView = (TextView) view.findViewById(R.id.descriptionTextView);
        imageLayout = (LinearLayout) view.findViewById(R.id.imgeLayout);
        applicantsView = (TextView) view.findViewById(R.id.applicantsTextView);
        receiverLayout = (LinearLayout) view.findViewById(R.id.recieve_thanks);
        thanksLetterView = (TextView) view.findViewById(R.id.thanks_letter);
        nameView = (TextView) view.findViewById(R.id.recieve_username);
    }

    /**
     * Returns before touching any view when either the record or the inherited context is null, so
     * the row keeps whatever it showed before.
     */
    public void bindApplication(Application application) {
        if (application == null || context == null) {
            return;
        }

        String time = "";
        // createdAt is in seconds and is scaled to milliseconds for TimeUtil, e.g. 1,000 becomes
        // 1,000,000 ms; zero or negative leaves the time text empty.
        if (0L < application.getCreatedAt()) {
            time = TimeUtil.timeTillNow(application.getCreatedAt() * DateUtils.SECOND_IN_MILLIS, context);
        }

        publishTimeView.setText(time);

        // Without an ad, the description and image views are not touched by this bind.
        Ad ad = application.getAd();
        if (ad != null) {
            descriptionView.setText(ad.getTitle() + " " + ad.getContent());
            bindImages(ad.getImages(), application);
        }

        // The receiver section is made visible on every bind that gets this far.
        receiverLayout.setVisibility(View.VISIBLE);
        bindApplicant(application.getApplicant());
        setText(thanksLetterView, "申请理由:" + application.getReason());
        setText(applicantsView, application.getStatus(false));
    }

    @Override
    public void bindData(Object data) {
        Application application = (Application) data;
        bindApplication(application);
    }

    private void bindApplicant(UserProfile applicant) {
        String avatar = "";
        String username = "";
        if (applicant != null) {
            avatar = applicant.getAvatar();
            username = applicant.getNick();
        }
        // DiskCacheStrategy.ALL keeps both the fetched source and the transformed result on disk;
        // the default avatar covers both loading and failure.
        Glide.with(context)
                .load(avatar)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.kit_icon_default_avatar)
                .error(R.mipmap.kit_icon_default_avatar)
                .centerCrop()
                .dontAnimate()
                .crossFade()
                .into(avatarView);
        nameView.setText(username);
    }

    /**
     * Picks the layout by image count: null or empty, exactly one, or two and more.
     */
    private void bindImages(List<BxImage> images, Application application) {
        // Empty case hides the single view, drops any strip click listener from an earlier bind
        // and shows one fit-centred placeholder inside the strip.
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

        // Exactly one image shows the first big image URL in the large view and hides the strip.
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

        // Clearing first keeps a reused row from appending new thumbnails after those of the
        // previous record.
        imageLayout.removeAllViews();
        imageLayout.setVisibility(View.VISIBLE);
        singleImageView.setVisibility(View.GONE);
        imageLayout.setOnClickListener(new ApplyImageClickListener(this, application));

        for (int i = 0; i < images.size(); i++) {
            ImageView child = new ImageView(context);
            // Each thumbnail is a 120dp square with a 4dp right margin, so three images take 3 ×
            // 124 = 372dp of strip width.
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

}
