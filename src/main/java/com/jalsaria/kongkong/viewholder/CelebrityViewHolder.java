/*
 * Shows a celebrity card: an avatar, name and identity in a nested personal-info block, a large
 * image, a description and an applicant count. bindViews looks the views up once, in two scopes.
 * bindItem reads a Celebrity out of the GeneralItem and fills every view.
 */
package com.jalsaria.kongkong.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsaria.kongbase.data.Application;
import com.jalsaria.kongbase.data.Celebrity;
import com.jalsaria.kongbase.data.GeneralItem;
import com.jalsaria.kongbase.list.BaseViewHolder;
import com.jalsaria.kongkong.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class CelebrityViewHolder extends BaseViewHolder {

    private ImageView avatarView;
    private TextView nameView;
    private TextView identityView;
    private TextView descriptionView;
    private TextView applicantCountView;
    private ImageView bigImageView;

    public CelebrityViewHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_celebrity, parent, false));
    }

    public CelebrityViewHolder(View itemView) {
        super(itemView);
        bindViews(itemView);
    }

    /**
     * The avatar, name and identity views are looked up inside celebrityPersonalInfoLayout, and
     * the rest are looked up from the item root.
     */
    private void bindViews(View parent) {
        View personaInfoView = parent.findViewById(R.id.celebrityPersonalInfoLayout);
        avatarView = (ImageView) personaInfoView.findViewById(R.id.celebrityAvatarImageView);
        nameView = (TextView) personaInfoView.findViewById(R.id.celebrityNameTextView);
        identityView = (TextView) personaInfoView.findViewById(R.id.celebrityDescriptionTextView);

        descriptionView = (TextView) parent.findViewById(R.id.descriptionTextView);
        applicantCountView = (TextView) parent.findViewById(R.id.applicantNumTextView);
        bigImageView = (ImageView) parent.findViewById(R.id.celebrityImageView);
    }

    @Override
    public void bindData(Object item) {
        bindItem((GeneralItem)item);
    }

    public void bindItem(GeneralItem generalItem){
        // Returns early, with nothing changed, when the item, the context or the extracted
        // Celebrity is null.
        if (generalItem == null || context == null) {return;}
        Celebrity celebrity = generalItem.getDisplayData(Celebrity.class);
        if (celebrity == null) return;

        // The avatar is center-cropped and falls back to the default avatar when loading fails.
        // The big image has no fallback.
        Glide.with(context).load(celebrity.getAvatar())
                .error(R.mipmap.icon_default_avatar)
                .centerCrop()
                .into(avatarView);
        setText(nameView, celebrity.getName());
        setText(identityView, celebrity.getIdentity());

        Glide.with(context).load(celebrity.getBigImage()).centerCrop().into(bigImageView);
        setText(descriptionView, celebrity.getDescription());

        ArrayList<Application> applications = (ArrayList) celebrity.getApplications();
        // The shown number comes from getApplicationCount, not from the size of the applications
        // list. For example, 5 shows as "5人申请".
        int applicationCount = celebrity.getApplicationCount();
        setText(applicantCountView, applicationCount+"人申请");
    }
}
