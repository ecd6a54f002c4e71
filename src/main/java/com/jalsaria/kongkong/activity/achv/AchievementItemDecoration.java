/*
 * Spaces the groups of MyAchievementActivity's list by reading each child's item style from the
 * activity's adapter.
 */
package com.jalsaria.kongkong.activity.achv;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalsaria.kongkong.util2.DisplayUtil;

/**
 * Leaves a gap above every group header but the first.
 */
class AchievementItemDecoration extends RecyclerView.ItemDecoration {
    private final MyAchievementActivity activity;

    AchievementItemDecoration(Context context, MyAchievementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // getChildAdapterPosition returns NO_POSITION, which is -1, for a view without a position.
        // The > 0 check excludes that as well as the first row.
        int position = parent.getChildAdapterPosition(view);
        if (position > 0 && activity.adapter.getItem(position).style
                == MyAchievementActivity.MyAchievementStyle.MyAchievementStyleHeader.code) {
            // Converted from 12 dp so the gap keeps its size across screen densities; the other
            // offsets stay zero.
            outRect.top = DisplayUtil.dpToPx(12);
        }
    }
}
