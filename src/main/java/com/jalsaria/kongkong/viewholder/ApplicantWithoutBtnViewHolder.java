/*
 * Renders an application row without action buttons: applicant name with a fallback, avatar,
 * credit tag, trimmed reason, relative time, and a like toggle with its count. bindApplication
 * sets every view and attaches the credit-tag and like listeners. likeApplicant and
 * unlikeApplicant enqueue the API calls, and their callbacks receive this holder. bindLikeCount
 * lets the count be redrawn without a full rebind. The divider is turned back on at every bind, so
 * hideDivider has to be called after binding.
 */
package com.jalsaria.kongkong.viewholder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsaria.kongbase.api.AdApi;
import com.jalsaria.kongbase.data.Application;
import com.jalsaria.kongbase.list.BaseViewHolder;
import com.jalsaria.kongbase.widgets.AvatarImageView;
import com.jalsaria.kongkong.R;
import com.base.tools.TimeUtil;

public class ApplicantWithoutBtnViewHolder extends BaseViewHolder {

    private AvatarImageView avatarView;
    private TextView nameView;
    private TextView reasonView;
    private TextView timeView;
    private LinearLayout likeButton;
    ImageView alreadyLikeView;
    private TextView likeCountView;
    private View creditGuaranteeView;

    public ApplicantWithoutBtnViewHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(
                R.layout.vad_applicant_item, parent, false));
    }

    ImageView unLikeView;
    public boolean hasChosenApplication;
    private View dividerView;

    public ApplicantWithoutBtnViewHolder(View itemView) {
        super(itemView);
        avatarView = (AvatarImageView) itemView.findViewById(R.id.image);
        nameView = (TextView) itemView.findViewById(R.id.name);
        reasonView = (TextView) itemView.findViewById(R.id.reason);
        timeView = (TextView) itemView.findViewById(R.id.time);
        dividerView = itemView.findViewById(R.id.divider);

        likeButton = (LinearLayout) itemView.findViewById(R.id.like_button);
        alreadyLikeView = (ImageView) itemView.findViewById(R.id.already_like);

        likeCountView = (TextView) itemView.findViewById(R.id.like);
        unLikeView = (ImageView) itemView.findViewById(R.id.un_like);

        creditGuaranteeView = itemView.findViewById(R.id.tag_credit_guarantee);
    }

    @Override
    public void bindData(Object item) {
        bindApplication((Application)item);
    }

    /**
     * A missing applicant or empty nick shows a fixed fallback name. A missing applicant also
     * clears the avatar.
     */
    public void bindApplication(final Application application) {
        super.bindData(application);

        if (null != application.getApplicant()) {
            if (!TextUtils.isEmpty(application.getApplicant().getNick())){
                nameView.setText(application.getApplicant().getNick());
            }else {
                nameView.setText("未知用户");
            }
            avatarView.setUser(application.getApplicant());

            creditGuaranteeView.setVisibility(
                    application.getApplicant().isVouch() ? View.VISIBLE : View.GONE);
        }else {
            nameView.setText("未知用户");
            avatarView.setUser(null);
        }
        // Attached on every bind, even when the credit tag is hidden.
        creditGuaranteeView.setOnClickListener(new CreditTagClickListener(this));

        if (!TextUtils.isEmpty(application.getReason())){
            reasonView.setText(application.getReason().trim());
        }else {
            reasonView.setText("");
        }

        // Only a positive createdAt is formatted, after scaling by 1000. Zero or negative values
        // clear the time text, so a recycled row never keeps an old time.
        if (application.getCreatedAt() > 0){
            String timeText = TimeUtil.timeTillNow(application.getCreatedAt() * 1000, context);
            timeView.setText(timeText);
        }else {
            timeView.setText("");
        }

        // The two like icons are mutually exclusive: exactly one is visible, depending on
        // getIsLiked.
        if (application.getIsLiked()){
            unLikeView.setVisibility(View.GONE);
            alreadyLikeView.setVisibility(View.VISIBLE);
        }else {
            unLikeView.setVisibility(View.VISIBLE);
            alreadyLikeView.setVisibility(View.GONE);
        }

        bindLikeCount(application.getLike());

        likeButton.setOnClickListener(new LikeButtonClickListener(this, application));

        // Re-enabled on each bind so a recycled row that had its divider hidden shows it again.
        dividerView.setVisibility(View.VISIBLE);
    }

    /**
     * Bind turns the divider back on, so call this after bindApplication to hide it.
     */
    public void hideDivider() {
        dividerView.setVisibility(View.GONE);
    }

    /**
     * A count of 0 or less shows the like label resource instead of a number. For example, 0 shows
     * the label and 7 shows "7".
     */
    final void bindLikeCount(int likeCount) {
        if (likeCount <= 0){
            likeCountView.setText(R.string.action_like_applicant);
        }else {
            likeCountView.setText(String.valueOf(likeCount));
        }
    }

    /**
     * Asynchronous: the response is handled by LikeCallback, which holds this holder.
     */
    final void likeApplicant(String applicantId) {
        AdApi.likeApplication(applicantId).enqueue(new LikeCallback(this));
    }

    final void unlikeApplicant(String applicantId) {
        AdApi.unlikeApplication(applicantId).enqueue(new UnlikeCallback(this));
    }
}
