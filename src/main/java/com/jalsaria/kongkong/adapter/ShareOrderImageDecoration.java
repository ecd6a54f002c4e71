/*
 * Item decoration that insets every cell equally on all four sides, so neighbouring cells end up
 * 6dp apart (3dp from each). The holder passed in is not kept.
 */
package com.jalsaria.kongkong.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalsaria.kongkong.util2.DisplayUtil;

/**
 * A 3dp gap around each photo of a shared topic's grid.
 */
class ShareOrderImageDecoration extends RecyclerView.ItemDecoration {
    /**
     * Converted to pixels once, when the decoration is built.
     */
    private final int gap = DisplayUtil.dpToPx(3);

    ShareOrderImageDecoration(ShareOrderRecyclerviewViewHolder holder) {
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(gap, gap, gap, gap);
    }
}
