/*
 * Pull-to-refresh header layout that can repaint itself from an AppSkin's refresh background
 * settings, applying a background color and an image only while the configured time window is
 * open.
 */
package com.jalsaria.kongkong.views;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.jalsaria.kongbase.data.AppSkin;
import com.jalsaria.kongkong.util.TimeWindowChecker;
import com.jalsaria.kongkong.widgets.recyclerView.widget.BxLoadingLayout;
import com.bumptech.glide.Glide;

public class BxHomeLoadingLayout extends BxLoadingLayout {

    public BxHomeLoadingLayout(Context context) {
        super(context);
    }

    public void setRefreshBackground(AppSkin skin) {
        if (skin != null) {
            AppSkin.ConfingInfo info = skin.getRefresh_bg();
            // A missing config or a moment outside the start and end window leaves the default
            // look untouched.
            if (info == null || !TimeWindowChecker.isWithinWindow(info.getStartTime(), info.getEndTime())) {
                return;
            }

            if (info != null && !TextUtils.isEmpty(info.getBgColor())) {
                int bgColor = Color.WHITE;
                try {
                    // The stored color lacks the leading '#': "FF0000" becomes "#FF0000" and
                    // paints red, while an unparsable value leaves bgColor at WHITE, and a WHITE
                    // result is never applied.
                    bgColor = Color.parseColor("#" + info.getBgColor());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (bgColor != Color.WHITE) {     // skin有效
                    rootView.setBackgroundColor(bgColor);
                }
            }

            if (info != null && !TextUtils.isEmpty(info.getBgImgUrl())) {
                rootImage.setVisibility(View.VISIBLE);
                Glide.with(getContext()).load(info.getBgImgUrl()).fitCenter().into(rootImage);
            }
        }
    }
}
