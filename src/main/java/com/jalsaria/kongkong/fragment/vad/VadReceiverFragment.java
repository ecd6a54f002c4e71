/*
 * Shows the applicant chosen to receive a listing: avatar, nickname, application reason, and a
 * thanks letter when the application status is 12. bindApplication must follow onCreateView; a
 * null application hides the whole view. Each bind looks up the views again and reattaches the
 * click listeners for the avatar, the credit tag and the thanks image.
 */
package com.jalsaria.kongkong.fragment.vad;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsaria.kongbase.data.Application;
import com.jalsaria.kongbase.widgets.AvatarImageView;
import com.jalsaria.kongbase.manager.PushConfig;
import com.jalsaria.kongkong.R;
import com.jalsaria.tools.NetworkUtil;
import com.bumptech.glide.Glide;

public class VadReceiverFragment extends Fragment {
    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.vad_receiver_layout, container, false);
        return rootView;
    }
    public void bindApplication(final Application application) {
        if (application == null) {
            rootView.setVisibility(View.GONE);
        } else {
            rootView.setVisibility(View.VISIBLE);
            final AvatarImageView image = (AvatarImageView) rootView.findViewById(R.id.receiverAvatar);
            TextView nickName = (TextView) rootView.findViewById(R.id.receiverName);
            TextView credit = (TextView) rootView.findViewById(R.id.tag_credit_guarantee);
            TextView applyReason = (TextView) rootView.findViewById(R.id.applyReason);
            // A missing applicant or an empty nickname falls back to the fixed "unknown user"
            // label, and the avatar is set only when an applicant exists.
            if (application.getApplicant() != null) {
                if (!TextUtils.isEmpty(application.getApplicant().getNick())) {
                    nickName.setText(application.getApplicant().getNick());
                } else {
                    nickName.setText("未知用户");
                }
                image.setUser(application.getApplicant());
            } else {
                nickName.setText("未知用户");
            }

            if (!TextUtils.isEmpty(application.getReason())) {
                String preFix = getString(R.string.reason_ad_detail_receiver);
                // Only the prefix carries the colour. EXCLUSIVE_EXCLUSIVE keeps the span from
                // growing onto the reason text appended after it.
                SpannableStringBuilder ssb = new SpannableStringBuilder(preFix);
                ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.primary_dark_blue)), 0, preFix.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.append(application.getReason());
                applyReason.setText(ssb);
            } else {
                applyReason.setVisibility(View.GONE);
                applyReason.setText("");
            }

            final View containerView = rootView.findViewById(R.id.thanksLetterContainer);
            // The thanks container shows only when the status equals 12 and a letter exists; every
            // other case hides it.
            if (12 == application.getStatus()) {
                Application.ThanksLetter thanks = application.getThanksLetter();
                if (thanks != null) {
                    containerView.setVisibility(View.VISIBLE);
                    ImageView thanksImage = (ImageView) containerView.findViewById(R.id.thanksImage);
                    TextView thanksWords = (TextView) containerView.findViewById(R.id.thanksWords);
                    String url = thanks.getImage();
                    if (!TextUtils.isEmpty(url)) {
                        thanksImage.setVisibility(View.VISIBLE);
                        // The image loads when the image-only-on-Wi-Fi setting is off or Wi-Fi is
                        // connected. The click listener is attached either way, so the URL can
                        // still be opened when loading was skipped.
                        if (!PushConfig.isImageOnlyWifi() || NetworkUtil.isWifiConnected(getActivity())) {
                            Glide.with(this)
                                    .load(url)
                                    .placeholder(R.mipmap.img_loading)
                                    .error(R.mipmap.img_loading)
                                    .into(thanksImage);
                        }
                        thanksImage.setOnClickListener(new ThanksImageClickListener(this, url));
                    } else {
                        thanksImage.setVisibility(View.GONE);
                    }

                    if(!TextUtils.isEmpty(thanks.getText())) {
                        // Same prefix pattern as the reason: the coloured label comes first, then
                        // the plain thanks text.
                        String preFixWords = getString(R.string.appreciation_ad_detail_receiver);
                        SpannableStringBuilder ssbThanks = new SpannableStringBuilder(preFixWords);
                        ssbThanks.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.primary_dark_blue)), 0, preFixWords.length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ssbThanks.append(thanks.getText());
                        thanksWords.setText(ssbThanks);
                    } else {
                        thanksWords.setText("");
                        thanksWords.setVisibility(View.GONE);
                    }
                } else {
                    containerView.setVisibility(View.GONE);
                }
            } else {
                containerView.setVisibility(View.GONE);
            }

            image.setOnClickListener(new ReceiverAvatarClickListener(this, application));
            credit.setOnClickListener(new ReceiverCreditClickListener(this));
        }
    }
    public void setVisibility(int visibility) {
        rootView.setVisibility(visibility);
    }
}
