/*
 * A Dialog whose content view is given at construction or inflated later. show(boolean) attaches
 * the view, pins the window to the bottom at full width and applies the stored animation style
 * before showing.
 */
package com.jalsaria.kongkong.widgets.bottomview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * A dialog that fills the bottom of the screen with its content view and slides in with the given
 * window animation.
 */
public class BaseBottomDialog extends Dialog {
    private View contentView;
    /**
     * Window animation style resource; it stays 0 until setAnimations is called.
     */
    private int animations;

    public BaseBottomDialog(Context context, int theme, View contentView) {
        super(context, theme);
        this.contentView = contentView;
    }

    public void inflateContent(int layoutId) {
        // Inflated without a parent, so the view is not attached until show sets it as content.
        contentView = LayoutInflater.from(getContext()).inflate(layoutId, null);
    }

    public void setAnimations(int animations) {
        this.animations = animations;
    }

    public View getContentView() {
        return contentView;
    }

    /**
     * cancelable lets the back key and a touch outside close it.
     */
    public void show(boolean cancelable) {
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
        // Only a view without a parent is set as content, so a second show reuses the view that is
        // already attached.
        if (contentView.getParent() == null) {
            setContentView(contentView);
        }
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(animations);
        // Runs on every show after the content is set, so the width stays full and the height
        // follows the content.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        show();
    }
}
