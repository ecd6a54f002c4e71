/*
 * Fills CelebrityActivity's shared item list from the celebrity request, then selects the starting
 * page and shows or hides the empty view.
 */
package com.jalsaria.kongkong.activity.celebrity;

import android.view.View;

import com.jalsaria.kongbase.data.GeneralItem;
import com.jalsaria.kongkong.widgets.ToastHelper;
import com.jalsaria.network.ErrorInfo;
import com.jalsaria.network.callback.Callback;

import java.util.ArrayList;

/**
 * Fills the pages and opens the asked one (defaultPage), or the current celebrity's.
 */
class CelebrityLoadCallback extends Callback<ArrayList<GeneralItem>> {
    private final CelebrityActivity activity;

    CelebrityLoadCallback(CelebrityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(ArrayList<GeneralItem> result) {
        // A closing screen ignores the result, so no view is updated after finish.
        if (activity.isFinishing()) {
            return;
        }
        // The list is cleared before adding, so a reload replaces rather than appends, and a null
        // result leaves it empty.
        activity.items.clear();
        if (result != null) {
            activity.items.addAll(result);
        }
        // The pager adapter reads activity.items directly, so it must be notified after every
        // change to that list.
        activity.pagerAdapter.notifyDataSetChanged();
        boolean empty = activity.items.isEmpty();
        activity.findViewById(com.jalsaria.kongkong.R.id.emptyView).setVisibility(empty ? View.VISIBLE : View.GONE);
        if (!empty) {
            // defaultPage is used only when it is a valid index. With 5 items, a defaultPage of 4
            // opens page 4, while -1 or 5 falls back to findCurrentPageIndex.
            int page = activity.defaultPage >= 0 && activity.defaultPage < activity.items.size()
                    ? activity.defaultPage : activity.findCurrentPageIndex(activity.items);
            activity.viewPager.setCurrentItem(page);
            // Called by hand because setCurrentItem does not report a selection when that page is
            // already current, such as page 0 on the first load.
            new PageChangeListener(activity).onPageSelected(page);
        }
    }

    @Override
    public void error(ErrorInfo error) {
        // A null error falls back to a fixed network message.
        ToastHelper.show(activity, error == null ? "网络不给力哦，请稍候重试" : error.getMessage());
    }
}
