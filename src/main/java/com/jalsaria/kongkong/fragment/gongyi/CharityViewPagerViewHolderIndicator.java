/*
 * Renders a top banner section as an auto-scrolling, looping pager with a dot indicator. The
 * constructor builds a style adapter that draws HomeTopBannerItem children with
 * HomeBannerSliceHolder, wraps it in a LoopPagerAdapter, and keeps the indicator in step with the
 * selected page. bindData feeds the section's children into the pager, sizes and shows the dots,
 * and starts auto scroll when there are at least two banners.
 */
package com.jalsaria.kongkong.fragment.gongyi;

import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalsaria.kongbase.data.GeneralItem;
import com.jalsaria.kongbase.list.LoopPagerAdapter;
import com.jalsaria.kongbase.list.MultiStyleAdapter;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.util2.DisplayUtil;
import com.jalsaria.kongkong.viewholder.HomeBannerSliceHolder;
import com.jalsaria.kongkong.viewholder.ViewGroupViewHolder;
import com.jalsaria.kongkong.widgets.AutoScrollViewPager;
import com.jalsaria.kongkong.widgets.recyclerView.CustomIndicator;

import java.util.List;

public class CharityViewPagerViewHolderIndicator extends ViewGroupViewHolder<GeneralItem> {
    AutoScrollViewPager viewPager;
    CustomIndicator indicator;
    LoopPagerAdapter adapter;

    public CharityViewPagerViewHolderIndicator(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_style_charity_viewpager_section, parent, false));

    }

    public CharityViewPagerViewHolderIndicator(View itemView) {
        super(itemView);
        context = itemView.getContext();
        viewPager = (AutoScrollViewPager) itemView.findViewById(R.id.view_pager);
        viewPager.setBackgroundResource(R.color.white);
        indicator = (CustomIndicator) itemView.findViewById(R.id.indicator);
        // The inner style adapter starts with no items; the loop adapter wraps it, so each slide
        // is built by the registered style holder.
        presenter = new MultiStyleAdapter<GeneralItem>(context, null);
        presenter.registerStyle("HomeTopBannerItem", HomeBannerSliceHolder.class);
        adapter = createAdapter();
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Moves the highlighted dot to the page just selected.
                indicator.setCurrentPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }

    /**
     * Overridable factory, called from the constructor, so an override runs before any subclass
     * field initializers.
     */
    protected LoopPagerAdapter createAdapter() {
        return new LoopPagerAdapter(context, presenter);
    }

    @Override
    public void bindData(GeneralItem data) {
        if (data != null && data.getChildren() != null) {
            // The pager is reset only when listEquals reports the current items differ from the
            // new children. Rebinding a recycled holder with the same banners therefore leaves the
            // pager alone.
            if (!(listEquals(presenter.getItems(), data.getChildren()))) {
                adapter.setItems(data.getChildren());
                adapter.notifyDataSetChanged();
            }
            // Dots appear only with two or more items. With one item the indicator is INVISIBLE,
            // which keeps its space in the layout.
            if (hasMultipleBanners()) {
                indicator.setDotCount(adapter.getRealCount());
                // Each dot is 5dp square, with a 10dp margin.
                indicator.setDotHeight(DisplayUtil.dpToPx(5.0F));
                indicator.setDotWidth(DisplayUtil.dpToPx(5.0F));
                indicator.setDotMargin(DisplayUtil.dpToPx(10.0F));
                indicator.refreshDots();
                indicator.setVisibility(View.VISIBLE);
            } else {
                indicator.setVisibility(View.INVISIBLE);
            }
            indicator.setCurrentPosition(viewPager.getCurrentItem());
            List<GeneralItem> banners = data.getChildren();
            // A single banner never starts auto scroll; two or more do.
            if (banners != null && banners.size() > 1) {
                viewPager.startAutoScroll();
            }
        }
    }

    protected boolean hasMultipleBanners() {
        // Null-safe, so it returns false before any items are set.
        return presenter != null && presenter.getItems() != null && presenter.getItems().size() > 1;
    }
}
