/*
 * Shows a titled, auto-scrolling banner pager with a dot indicator for a GeneralItem whose
 * children are the pages. The constructor wires a MultiStyleAdapter, which maps the
 * "HomeTopBannerItem" style to HomeBannerSliceHolder, into a MultiStyleViewPagerAdapter, and ties
 * page selection to the indicator. fillView binds the title, replaces the page data only when the
 * children differ from what the adapter holds, sizes the dots, and starts auto-scroll when there
 * is more than one page. Subclasses can swap the pager adapter through getAdapter or hide the dots
 * through isIndicator.
 */
package com.jalsaria.kongkong.viewholder;

import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalsaria.kongbase.data.GeneralItem;
import com.jalsaria.kongbase.list.MultiStyleAdapter;
import com.jalsaria.kongbase.list.MultiStyleViewPagerAdapter;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.utils.ScreenUtils;
import com.jalsaria.kongkong.widgets.AutoScrollViewPager;
import com.jalsaria.kongkong.widgets.recyclerView.CustomIndicator;

import java.util.List;

public class ViewPagerViewHolderWithRighBottomIndicatorWithoutPadding extends ViewGroupViewHolder<GeneralItem> {

    AutoScrollViewPager viewPager;
    CustomIndicator indicator;
    TextView titleView;
    MultiStyleViewPagerAdapter viewPagerAdapter;

    public ViewPagerViewHolderWithRighBottomIndicatorWithoutPadding(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_style_viewpager_section, parent, false));
    }

    public ViewPagerViewHolderWithRighBottomIndicatorWithoutPadding(View v) {
        super(v);
        // context and adapter are inherited fields, and both must be set before getAdapter is
        // called below, because the default getAdapter reads them.
        context = v.getContext();
        viewPager = (AutoScrollViewPager) v.findViewById(R.id.view_pager);
        viewPager.setBackgroundResource(R.color.white);
        indicator = (CustomIndicator) v.findViewById(R.id.indicator);
        titleView = (TextView) v.findViewById(R.id.titleView);

        // Starts with no data; the pages arrive later through viewPagerAdapter.setData in
        // fillView.
        adapter = new MultiStyleAdapter<>(context, null);
        adapter.registerStyle("HomeTopBannerItem", HomeBannerSliceHolder.class);
        viewPagerAdapter = getAdapter();
        viewPager.setAdapter(viewPagerAdapter);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int page) {
                // Keeps the highlighted dot in step with both manual swipes and auto-scroll.
                indicator.setCurrentPosition(page);
            }

            @Override
            public void onPageScrollStateChanged(int p) {
            }
        });
    }

    protected MultiStyleViewPagerAdapter getAdapter() {
        return new MultiStyleViewPagerAdapter(context, adapter);
    }

    @Override
    public void fillView(GeneralItem bxViewItem) {
        // A missing item or child list leaves the previous pages, title and indicator as they
        // were.
        if (bxViewItem == null || bxViewItem.getChildren() == null) {
            return;
        }

        GeneralItem.DefaultContent defaultContent = bxViewItem.getDisplayData();
        if (defaultContent != null && !TextUtils.isEmpty(defaultContent.getTitle())) {
            titleView.setText(defaultContent.getTitle());
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }

        // Skips reloading and notifying the pager when listEquals reports that the children match
        // the inner adapter's current items, as happens when the holder is rebound with the same
        // data.
        if (!listEquals(adapter.getItems(), bxViewItem.getChildren())) {
            viewPagerAdapter.setData(bxViewItem.getChildren());
            viewPagerAdapter.notifyDataSetChanged();
        }
        if (isIndicator()) {
            // The dot count comes from the pager adapter's item count, so it must be read after
            // the data update above. Dots are 5dp squares spaced 10dp apart; at density 2 that is
            // 10px by 10px with 20px margins.
            indicator.setDotCount(viewPagerAdapter.getItemsCount());
            indicator.setDotHeight(ScreenUtils.dip2px(5));
            indicator.setDotWidth(ScreenUtils.dip2px(5));
            indicator.setDotMargin(ScreenUtils.dip2px(10));
            indicator.refreshDots();

            indicator.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE, so the indicator keeps its space in the layout.
            indicator.setVisibility(View.INVISIBLE);
        }



        // Re-syncs the dot with the page the pager is already on, because onPageSelected fires
        // only when the page changes.
        indicator.setCurrentPosition(viewPager.getCurrentItem());

        List<GeneralItem> mHomeBanner = bxViewItem.getChildren();
        if (mHomeBanner != null && mHomeBanner.size() > 1) {
            // Auto-scroll starts only when there are two or more pages.
            viewPager.startAutoScroll();
        }
    }

    /**
     * Hook for subclasses: returning false hides the dots but keeps their space.
     */
    protected boolean isIndicator() {
        return true;
    }


}
