/*
 * Item decoration that reserves a gap below each item in getItemOffsets and paints a solid
 * divider-coloured line into that gap in onDraw. The two methods share dividerHeight and the left,
 * top and right fields. The offsets push each following child down, and onDraw places the line
 * just under each child's bottom margin.
 */
package com.jalsaria.kongbase.list;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalsaria.kongbase.R;
import com.jalsaria.kongkong.widgets.recyclerView.HeaderFooterAdapter;

/**
 * Draws a one-pixel line for each visible child. The item at adapter position 0 under a
 * HeaderFooterAdapter gets no offset.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    final Drawable divider;
    final int dividerHeight;
    int left;
    int top;
    int right;


    public DividerItemDecoration(Context context) {
        // The colour is resolved once, from the divider colour resource.
        divider = new ColorDrawable(ContextCompat.getColor(context, R.color.divider));
        dividerHeight = 1;
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // Lines are drawn only on API 14 and later, while offsets apply on every version.
        if (Build.VERSION.SDK_INT >= 14) {
            final int left = parent.getPaddingLeft();
            final int right = parent.getWidth() - parent.getPaddingRight();

            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The line starts at the child's bottom plus its bottom margin, raised by the top
                // field. With top 0, a child ending at y=200 gets a line from 200 to 201.
                final int top = child.getBottom() + params.bottomMargin - DividerItemDecoration.this.top;
                final int bottom = top + dividerHeight;
                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Under any other adapter type, the first item also gets the offset.
        boolean hasHeaderView = parent.getAdapter() instanceof HeaderFooterAdapter &&
                (parent.getChildAdapterPosition(view) == 0);
        if(hasHeaderView) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        // The bottom offset equals dividerHeight, which is exactly the band that onDraw fills.
        outRect.set(left, top, right, dividerHeight);
    }
}
