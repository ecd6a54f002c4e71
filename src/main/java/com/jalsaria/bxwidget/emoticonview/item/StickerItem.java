/*
 * Image button that shows a sticker loaded through Glide from a drawable resource id or a URL
 * string, with its width tied to a quarter of the screen width. Every constructor runs init, which
 * sets scaling, background, padding and itemWidth before any image load starts.
 */
package com.jalsaria.bxwidget.emoticonview.item;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.jalsaria.bxwidget.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Describe an image.
 */
public class StickerItem extends ImageButton {
    private int itemWidth = 0;

    public StickerItem(Context context) {
        super(context);
        init(context);
    }

    public StickerItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public StickerItem(Context context, int resId) {
        this(context);
        Glide.with(context).load(Integer.valueOf(resId)).into(this);
    }

    public StickerItem(Context context, String url) {
        this(context);
        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.NONE).into(this);
    }

    public StickerItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context) {
        setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        setBackgroundResource(R.drawable.sticker_style);
        setPadding(5, 5, 5, 5);
        // A quarter of the display width in pixels, by integer division; a 1080-pixel screen gives
        // 270.
        itemWidth = context.getResources().getDisplayMetrics().widthPixels / 4;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This is zero only on a display narrower than four pixels. Otherwise the width comes from
        // itemWidth, ignoring the parent's width spec, and the height from getDefaultSize.
        if (itemWidth != 0) {
            setMeasuredDimension(MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY),
                    getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

}
