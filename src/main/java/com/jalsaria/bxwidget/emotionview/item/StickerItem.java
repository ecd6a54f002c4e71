/*
 * Image button that shows one sticker loaded by Glide from either a drawable resource id or an
 * asset path string, and fixes its measured width to a quarter of the screen width. Every
 * constructor ends up running init, so the scale type, background, padding and width are set
 * before any image load starts.
 */
package com.jalsaria.bxwidget.emotionview.item;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.jalsaria.bxwidget.R;
import com.bumptech.glide.Glide;

public class StickerItem extends ImageButton {
    public StickerItem(Context context) {
        super(context);
        init(context);
    }

    public StickerItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
    private int itemWidth = 0;

    public StickerItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context) {
        setScaleType(ScaleType.CENTER_INSIDE);
        setBackgroundResource(R.drawable.sticker_style);
        setPadding(5, 5, 5, 5);
        // Integer division, so a 1080-pixel-wide screen gives items 270 pixels wide.
        itemWidth = context.getResources().getDisplayMetrics().widthPixels / 4;
    }

    public StickerItem(Context context, int res) {
        this(context);
        Glide.with(context).load(res).into(this);
    }

    public StickerItem(Context context, String assetPath) {
        this(context);
        Glide.with(context).load(assetPath).into(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (itemWidth != 0) {
            // Width ignores the parent's width spec and uses itemWidth, while height keeps the
            // default sizing from the height spec; the else branch runs only if itemWidth is still
            // zero.
            setMeasuredDimension(MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY),
                    getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
