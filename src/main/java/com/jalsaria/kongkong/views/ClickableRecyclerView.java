/*
 * RecyclerView whose own onTouchEvent always returns false, so it never consumes a touch there and
 * unhandled events go back to its parent; child views still receive events through normal
 * dispatch.
 */
package com.jalsaria.kongkong.views;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ClickableRecyclerView extends RecyclerView {
    public ClickableRecyclerView(Context context) {
        super(context);
    }

    public ClickableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClickableRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
