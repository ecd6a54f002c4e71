/*
 * Hides the topic screen's comment footer on a layout pass once there are no more comments.
 */
package com.jalsaria.kongkong.activity;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Once the last page is in, the comment list drops its loading footer.
 */
class CommentLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final TopicDetailActivity activity;

    CommentLayoutListener(TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // The visibility check avoids setting GONE again on every layout pass; a null footer is
        // skipped.
        if (activity.footerView != null && !activity.hasMoreComments() && activity.footerView.getVisibility() != View.GONE) {
            activity.footerView.setVisibility(View.GONE);
        }
    }
}
