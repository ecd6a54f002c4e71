/*
 * Builds a settings-style row by inflating item_setting into itself: left text and image, a right
 * text whose layout can be swapped, a right arrow icon, a switch, an extra right icon and a bottom
 * line. The XML constructors read the attributes into fields first, then inflateViews uses those
 * fields to pick each part's visibility. The public setters change texts, colors and images later.
 * The single-argument constructor skips init, so no child views are inflated and every view field
 * stays null.
 */
package com.jalsaria.kongkong.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.SwitchCompat;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalsaria.kongkong.util2.DisplayUtil;
import com.bumptech.glide.Glide;

public class ItemWithTextAndIcon extends LinearLayout {

    public ItemWithTextAndIcon(final Context context) {
        super(context);
    }

    public ItemWithTextAndIcon(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ItemWithTextAndIcon(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private TextView leftTextView;

    private TextView rightTextView;

    private View bottomLine;

    private ImageView leftImage;

    private ImageView rightIcon;

    private ImageView attachRightIcon;

    private SwitchCompat rightSwitch;

    /**
     * Defaults to shown; an XML value replaces it only when present.
     */
    boolean showRightIcon = true;

    boolean showRightSwitch = false;

    /**
     * getString overwrites this with null when the attribute is absent; TextUtils.isEmpty later
     * treats null and "" alike, hiding the text view.
     */
    String rightText = "";

    String leftText = "";

    private View contentView;

    /**
     * The default icon_base acts as the marker for "no left image"; inflateViews compares against
     * it.
     */
    int leftImageResId;

    /**
     * Raw pixel height of the bottom line; the value 1 means the line keeps its layout-file
     * params.
     */
    int bottomLineHeight = 1;

    /**
     * Marker meaning the right-text stub keeps the layout it declares itself.
     */
    private static int noRightLayoutId = -1;

    private int rightTextLayoutResId = noRightLayoutId;

    /**
     * readAttributes must run before inflateViews, which reads the fields it fills.
     */
    private void init(final Context context, final AttributeSet attrs) {
        readAttributes(context, attrs);
        inflateViews(context);
        setBackgroundResource(R.drawable.white_bg_selector);
    }

    private void readAttributes(final Context context, final AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ptritem);

        leftText = typedArray.getString(R.styleable.ptritem_leftText);
        rightText = typedArray.getString(R.styleable.ptritem_rightText);

        rightTextLayoutResId = typedArray.getResourceId(R.styleable.ptritem_rightTextLayout,
                noRightLayoutId);

        // These flags are read as strings: Boolean.parseBoolean gives true only for "true" in any
        // case, and everything else means false.
        String showRightIconStrRes = typedArray.getString(R.styleable.ptritem_needRightIcon);
        String showRightSwitchStrRes = typedArray.getString(R.styleable.ptritem_needRightSwitch);
        String bottomLineHeightStrRes = typedArray.getString(R.styleable.ptritem_bottomLineHeight);

        leftImageResId = typedArray.getResourceId(R.styleable.ptritem_leftImage,
                R.drawable.icon_base);

        if (showRightIconStrRes != null) {
            showRightIcon = Boolean.parseBoolean(showRightIconStrRes);
        }

        if (showRightSwitchStrRes != null) {
            showRightSwitch = Boolean.parseBoolean(showRightSwitchStrRes);
        }

        if (bottomLineHeightStrRes != null) {
            // Integer.parseInt throws NumberFormatException on text that is not a plain integer,
            // such as "2dp".
            bottomLineHeight = Integer.parseInt(bottomLineHeightStrRes);
        }

        typedArray.recycle();
    }

    private void inflateViews(final Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);

        // The parent is passed only to resolve layout params; addView below attaches the row.
        contentView = layoutInflater.inflate(R.layout.item_setting, this, false);

        leftTextView = (TextView) contentView.findViewById(R.id.tv_left);

        // The stub is inflated in both branches, so tv_right can be looked up only after this
        // point, and a custom right layout must contain a view with that id.
        if (rightTextLayoutResId == noRightLayoutId) {
            ((ViewStub) contentView.findViewById(R.id.stub_tv_right)).inflate();
        } else {
            ((ViewStub) contentView.findViewById(R.id.stub_tv_right))
                    .setLayoutResource(rightTextLayoutResId);
            ((ViewStub) contentView.findViewById(R.id.stub_tv_right)).inflate();
        }
        rightTextView = (TextView) contentView.findViewById(R.id.tv_right);
        rightIcon = (ImageView) contentView.findViewById(R.id.icon_right);
        attachRightIcon = (ImageView) contentView.findViewById(R.id.attachRightIcon);
        rightSwitch = (SwitchCompat) contentView.findViewById(R.id.sw);
        bottomLine = contentView.findViewById(R.id.line);
        leftImage = (ImageView) contentView.findViewById(R.id.left_image);
        addView(contentView);

        if (!TextUtils.isEmpty(leftText)) {
            leftTextView.setVisibility(VISIBLE);
            leftTextView.setText(leftText);
        } else {
            leftTextView.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(rightText)) {
            rightTextView.setVisibility(VISIBLE);
            rightTextView.setText(rightText);
        } else {
            rightTextView.setVisibility(GONE);
        }

        if (showRightIcon) {
            rightIcon.setVisibility(VISIBLE);
        } else {
            // INVISIBLE rather than GONE, so the icon's space is kept and the right text does not
            // shift.
            rightIcon.setVisibility(INVISIBLE);
        }

        if (showRightSwitch) {
            rightSwitch.setVisibility(VISIBLE);
        } else {
            rightSwitch.setVisibility(GONE);
        }

        if (leftImageResId != R.drawable.icon_base) {
            leftImage.setBackgroundResource(leftImageResId);
            leftImage.setVisibility(VISIBLE);
        } else {
            leftImage.setVisibility(GONE);
        }

        if (bottomLineHeight != 1) {
            // The unqualified LayoutParams here is LinearLayout's, and it replaces any params the
            // line had in the layout file.
            LayoutParams layoutParams = new LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, bottomLineHeight);
            bottomLine.setLayoutParams(layoutParams);
        }
        // Stays hidden until setAttachRightIcon is called.
        attachRightIcon.setVisibility(GONE);
    }

    /**
     * Null or empty text hides the right text instead of showing a blank.
     */
    public void setRightText(String rightText) {
        if (TextUtils.isEmpty(rightText)) {
            rightTextView.setVisibility(GONE);
        } else {
            rightTextView.setVisibility(VISIBLE);
            rightTextView.setText(rightText);
        }
    }

    public void setRightText(Spanned rightText) {
        if (TextUtils.isEmpty(rightText)) {
            rightTextView.setVisibility(GONE);
        } else {
            rightTextView.setVisibility(VISIBLE);
            rightTextView.setText(rightText);
        }
    }

    /**
     * Sets only the hint; the current text is left as it is.
     */
    public void setRightHintText(final String str) {
        if (TextUtils.isEmpty(str)) {
            rightTextView.setVisibility(GONE);
        } else {
            rightTextView.setVisibility(VISIBLE);
            rightTextView.setHint(str);
        }
    }

    /**
     * Returns "" rather than null when there is no view or no text.
     */
    public String getRightText() {
        if (rightTextView != null && rightTextView.getText() != null) {
            return rightTextView.getText().toString();
        }
        return "";
    }

    /**
     * The value goes straight to setTextColor, so it is a color int, not a resource id; the view
     * is also made visible.
     */
    public void setRightTextColor(final int resId) {
        rightTextView.setVisibility(VISIBLE);
        rightTextView.setTextColor(resId);
    }

    /**
     * Passed to setBackgroundColor, so this too is a color int.
     */
    public void setRightTextBackGround(final int resId) {
        rightTextView.setVisibility(VISIBLE);
        rightTextView.setBackgroundColor(resId);
    }

    public void setLeftTextColor(final int resId) {
        leftTextView.setVisibility(VISIBLE);
        leftTextView.setTextColor(resId);
    }

    /**
     * TextView.setTextSize(float) treats the size as scaled pixels (sp).
     */
    public void setLeftTextFontSize(final float size) {
        leftTextView.setVisibility(VISIBLE);
        leftTextView.setTextSize(size);
    }

    public void setRightTextFontSize(final float size) {
        rightTextView.setVisibility(VISIBLE);
        rightTextView.setTextSize(size);
    }

    public void setSwitchStatus(boolean checked) {
        rightSwitch.setChecked(checked);
    }

    public void setLeftText(final String text) {
        leftTextView.setVisibility(VISIBLE);
        leftTextView.setText(text);
    }

    /**
     * Exposes the switch so callers can attach their own listeners.
     */
    public SwitchCompat getSwRight() {
        return rightSwitch;
    }

    public void setLeftImage(final String leftString) {
        // The cast requires left_image to sit in a LinearLayout inside item_setting. The image is
        // resized to 20dp square before Glide loads the string source.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)leftImage.getLayoutParams();
        layoutParams.width = DisplayUtil.dpToPx(20.0F);
        layoutParams.height = DisplayUtil.dpToPx(20.0F);
        leftImage.setLayoutParams(layoutParams);
        Glide.with(getContext()).load(leftString).into(leftImage);
        leftImage.setVisibility(VISIBLE);
    }

    public void setLeftImage(final int resId) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)leftImage.getLayoutParams();
        layoutParams.width = DisplayUtil.dpToPx(20.0F);
        layoutParams.height = DisplayUtil.dpToPx(20.0F);
        leftImage.setLayoutParams(layoutParams);
        // Boxing the id makes Glide load it as a drawable resource.
        Glide.with(getContext()).load(Integer.valueOf(resId)).into(leftImage);
        leftImage.setVisibility(VISIBLE);
    }

    /**
     * Uses INVISIBLE like the constructor path, so the icon keeps its space.
     */
    public void setIvRightIconGone() {
        if (rightIcon != null) {
            rightIcon.setVisibility(View.INVISIBLE);
        }
    }

    public ImageView getAttachRightIcon() {
        return attachRightIcon;
    }

    /**
     * Only makes the given view visible and stores it; it is not added to the hierarchy, and later
     * getAttachRightIcon and setAttachRightIcon(String) calls act on it.
     */
    public void setAttachRightIcon(final ImageView attachRightIcon) {
        attachRightIcon.setVisibility(VISIBLE);
        this.attachRightIcon = attachRightIcon;
    }

    public void setAttachRightIcon(final String url) {
        String tempUrl = url;
        // The cast requires attachRightIcon's parent to be a RelativeLayout; only the height is
        // fixed at 20dp, and fitCenter scales the image inside it.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)attachRightIcon.getLayoutParams();
        layoutParams.height = DisplayUtil.dpToPx(20.0F);
        attachRightIcon.setLayoutParams(layoutParams);
        Glide.with(getContext()).load(tempUrl).fitCenter().into(attachRightIcon);
        attachRightIcon.setVisibility(VISIBLE);
    }
}
