/*
 * Emoticon grid that, while the user long-presses and drags, shows an enlarged preview of the
 * touched emoticon in a popup above the cell. It builds the popup once in the constructor from
 * overridable layout, view-id and size hooks, then reacts to the base class's touch hook. Each new
 * cell moves the popup and loads that emoticon's image, and the end-of-drag call with a null view
 * dismisses it.
 */
package com.jalsaria.bxwidget.emoticonview.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.jalsaria.bxwidget.R;
import com.jalsaria.bxwidget.emoticonview.data.Emoticon;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * 带有长按显示POPUP效果的GridView
 */
public class PopupItemGridView extends EmoticonGridView {

    protected PopupWindow mPopupWindow;
    protected ImageView mPopupEmoticonImage;

    private Context mContext;

    private View lastView;

    public PopupItemGridView(Context context) {
        this(context, null);
    }

    public PopupItemGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PopupItemGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init(context);
    }

    private void init(Context context) {
        // These overridable hooks run from the constructor, before a subclass's own fields are
        // initialized.
        View popupView = LayoutInflater.from(context).inflate(inflateLayoutId(), null);

        popupViewFindViews(popupView);

        setPopupViewProperty(popupView);

        mPopupWindow = new PopupWindow(popupView,
                dip2px(context, setPopupWindowWidth()), dip2px(context, setPopupWindowHeight()), false);
        mPopupWindow.setOutsideTouchable(true);
    }

    protected int inflateLayoutId() {
        return R.layout.popup_emoticon;
    }

    protected void popupViewFindViews(View popupView) {
        mPopupEmoticonImage = (ImageView) popupView.findViewById(popupWindowImageViewId());
    }

    protected int popupWindowImageViewId() {
        return R.id.emoticonImageView;
    }

    protected void setPopupViewProperty(View popupView) {

    }

    @Override
    protected void onEmoticonTouchChanged(Emoticon de, View view, int position) {
        super.onEmoticonTouchChanged(de, view, position);

        //控制pop消失
        if (view == null) {
            mPopupWindow.dismiss();
        } else {
            // Dismissing first lets the popup be shown again against the new cell instead of
            // staying at the previous one.
            if (this.lastView != view) {
                //把pop原始地点在最近一次到过的地点消失
                mPopupWindow.dismiss();
                this.lastView = view;
            }

            int popupY = calculateY(position, view);
            int popupX = calculateX(position, view);
            //pop显示
            mPopupWindow.showAsDropDown(view, popupX, popupY);
            loadPopupImage(mContext, mPopupEmoticonImage, de);
        }
    }

    protected int dip2px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    protected int setPopupWindowWidth() { // in dp
        return 120;
    }

    protected int setPopupWindowHeight() { // in dp
        return 120;
    }

    //气泡的Y坐标
    protected int calculateY(int position, View view) {
        // Moves the popup from below the cell to 10dp above its top: e.g. a 240px popup over a
        // 100px cell at density 2 gives -(240 + 100 + 20) = -360.
        return -(mPopupWindow.getHeight() + view.getHeight() + dip2px(mContext, 10));
    }

    //气泡的X坐标
    protected int calculateX(int position, View view) {
        // The column decides alignment: with 4 columns, position 4 gives 1 (first column, left
        // edges aligned), position 7 gives 0 (last column, right edges aligned), and position 5
        // gives 2, centring a 240px popup over a 100px cell at -70.
        int horizontalPosition = (position + 1) % this.getNumColumns();
        if (horizontalPosition == 1) {
            return 0;
        } else if (horizontalPosition == 0) {
            return view.getWidth() - mPopupWindow.getWidth();
        } else {
            return (view.getWidth() - mPopupWindow.getWidth()) / 2;
        }
    }

    protected void loadPopupImage(Context context, ImageView popupImageView, Emoticon de) {
        // A null emoticon shows the clear drawable; otherwise the image loads from its path with a
        // placeholder, and DiskCacheStrategy.SOURCE keeps the source data in the disk cache.
        if (de == null) {
            Glide.with(context).load(Integer.valueOf(R.drawable.ic_clear)).fitCenter().into(popupImageView);

        } else {
            Glide.with(context).load(de.getImagePath()).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .placeholder(R.drawable.common_empty_bg).fitCenter().into(popupImageView);
        }
    }
}
