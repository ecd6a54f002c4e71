/*
 * Sets the spacing around each RecyclerView item, with no spacing for adapter position 0 when the
 * adapter is a HeaderFooterAdapter. Each constructor builds the divider drawable from a color
 * resource. The two shorter constructors leave left, top and right at zero and set bottom to 1
 * pixel.
 */
package com.jalsaria.kongkong.widgets.recyclerView.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalsaria.kongkong.widgets.R;
import com.jalsaria.kongkong.widgets.recyclerView.HeaderFooterAdapter;

public class PersonalDividerItemDecoration extends RecyclerView.ItemDecoration {

    final Drawable divider;

    int top;
    int left;
    int right;
    /**
     * Final and set by every constructor; the shorter constructors use 1, which gives a one-pixel
     * gap under each item.
     */
    final int bottom;


    public PersonalDividerItemDecoration(Context context) {
        divider = new ColorDrawable(ContextCompat.getColor(context, R.color.divider));
        bottom = 1;
    }

    public PersonalDividerItemDecoration(Context context, int defaultColor) {
        divider = new ColorDrawable(ContextCompat.getColor(context, defaultColor));
        bottom = 1;
    }

    public PersonalDividerItemDecoration(Context context, int left, int top, int right, int bottom,
                                         int defaultColor) {
        divider = new ColorDrawable(ContextCompat.getColor(context, defaultColor));
        this.top = top;
        this.left = left;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // For a HeaderFooterAdapter, position 0 gets an empty rect while position 1 gets (left,
        // top, right, bottom). Any other adapter gives every position, 0 included, the same
        // insets.
        boolean skip = false;
        if (parent.getAdapter() instanceof HeaderFooterAdapter) {
            int position = parent.getChildAdapterPosition(view);
            if (position == 0)
                skip = true;
        }
        if (skip)
            outRect.set(0, 0, 0, 0);
        else
            outRect.set(left, top, right, bottom);
    }

}
