/*
 * Shows a round avatar image with an optional pendant image, both inflated from a layout into this
 * LinearLayout. readAttributes reads sizes and the show_pendant flag, inflates the two image views
 * and sets up a click that opens a user route through the router. setUser loads both images
 * through Glide and decides the pendant's visibility from the user's strap and showPendant.
 */
package com.jalsaria.kongbase.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalsaria.kongbase.R;
import com.jalsaria.kongbase.data.UserProfile;
import com.jalsaria.kongbase.f.AppContextHolder;
import com.jalsaria.kongbase.f.CircleCrop;
import com.jalsaria.kongbase.route.UriRouter;
import com.bumptech.glide.Glide;

import java.util.Map;

public class AvatarImageView extends LinearLayout {

    boolean showPendant = true;
    ImageView avatarView;
    ImageView pendantView;
    float avatarWidth;
    float avatarHeight;
    float pendantWidth;
    float pendantHeight;

    UserProfile user;

    /**
     * This constructor reads no attributes and inflates nothing, so avatarView and pendantView
     * stay null and the null-guarded methods below do nothing.
     */
    public AvatarImageView(Context context) {
        super(context);
    }

    public AvatarImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public AvatarImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.avatorSize);

        // -1 marks an attribute as absent; sizes are applied below only when both width and height
        // are positive.
        avatarWidth = array.getDimension(R.styleable.avatorSize_avator_width, -1);
        avatarHeight = array.getDimension(R.styleable.avatorSize_avator_height, -1);
        pendantWidth = array.getDimension(R.styleable.avatorSize_pendant_width, -1);
        pendantHeight = array.getDimension(R.styleable.avatorSize_pendant_height, -1);
        showPendant = array.getBoolean(R.styleable.avatorSize_show_pendant, true);

        array.recycle();
        // Attaching to this view makes the avatar and pendant views its children, which
        // findViewById then finds.
        LayoutInflater.from(context).inflate(R.layout.avatar_with_pendant_layout, this, true);
        avatarView = (ImageView) findViewById(R.id.avatar_imageview);
        pendantView = (ImageView) findViewById(R.id.pendant_imageview);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored until a user with a non-null id is set.
                if (AvatarImageView.this.getContext() == null
                        || user == null
                        || user.getId() == null) return;

                // The cast gives null the Map type for overload resolution; this route class
                // builds the URI, and the one in com.jalsaria.router opens it with the user.
                Uri uri = UriRouter.otherUserUri((Map<String, String>) null);
                com.jalsaria.router.UriRouter.open(AvatarImageView.this.getContext(), uri,
                        AvatarImageView.this.user);
            }
        });

        // Float dimensions are truncated to whole pixels, so 40.7 becomes 40.
        if (avatarWidth > 0 && avatarHeight > 0) setAvatarImageViewSize((int) avatarWidth, (int) avatarHeight);
        if (pendantHeight > 0 && pendantWidth > 0) setPendantImageViewSize((int) pendantWidth, (int) pendantHeight);
    }

    public void setImageUri(String url) {
        if (getContext() == null || avatarView == null) {
            return;
        }

        // Glide is bound to the context from AppContextHolder rather than this view's; the
        // placeholder shows while loading and CircleCrop makes the image round.
        Glide.with(AppContextHolder.getInstance().getContext())
                .load(url)
                .placeholder(R.drawable.icon_default_avatar)
                .transform(new CircleCrop(getContext()))
                .into(avatarView);
    }

    public void setAvatarPendantUri(String url) {
        if (getContext() == null || pendantView == null) {
            return;
        }
        // Loading a pendant always makes it visible; setUser may hide it again afterwards.
        pendantView.setVisibility(View.VISIBLE);

        Glide.with(AppContextHolder.getInstance().getContext())
                .load(url)
                .into(pendantView);
    }

    public void setUser(UserProfile user) {
        this.user = user;
        if (user == null || TextUtils.isEmpty(user.getAvatar())) {
            // A missing user or avatar loads the literal string "error" instead of a URL.
            setImageUri("error");
        } else {
            setImageUri(user.getAvatar());
        }

        if (user == null || TextUtils.isEmpty(user.getStrap())) {
            setPendantVisibility(GONE);
        } else {
            setAvatarPendantUri(user.getStrap());
        }

        // This check sets the final visibility. With showPendant false and a non-empty strap, the
        // pendant is loaded and made visible above, then set GONE here.
        if (showPendant && user != null && !TextUtils.isEmpty(user.getStrap())) {
            setPendantVisibility(VISIBLE);
        } else {
            setPendantVisibility(GONE);
        }
    }

    public ImageView getAvatarImageView() {
        return avatarView;
    }

    public ImageView getPendantImageView() {
        return pendantView;
    }

    public void setPendantVisibility(int v) {
        if (pendantView != null) {
            pendantView.setVisibility(v);
        }
    }

    public void setAvatarImageViewSize(int width, int height) {
        if (avatarView != null) {
            // Edits the child's existing layout params in place, so the child must already have
            // params from inflation; setLayoutParams then requests a new layout.
            ViewGroup.LayoutParams params = avatarView.getLayoutParams();
            params.width = width;
            params.height = height;
            avatarView.setLayoutParams(params);
        }
    }

    public void setPendantImageViewSize(int width, int height) {
        if (pendantView != null) {
            ViewGroup.LayoutParams params = pendantView.getLayoutParams();
            params.width = width;
            params.height = height;
            pendantView.setLayoutParams(params);
        }
    }
}
