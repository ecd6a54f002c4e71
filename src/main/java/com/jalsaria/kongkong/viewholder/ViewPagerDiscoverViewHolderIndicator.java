/*
 * Shows a paging banner of a GeneralItem's children with a dot indicator underneath, rendering
 * children styled "DiscoveryBannerItem". The constructor builds a MultiStyleAdapter as the
 * inherited presenter, wraps it in the pager adapter returned by createAdapter and installs a page
 * listener. bindData pushes changed children into that adapter, sizes and shows the dots only when
 * the presenter holds more than one item, and starts auto scrolling for two or more children. The
 * listener then keeps the highlighted dot on whichever page is selected.
 */
package com.jalsaria.kongkong.viewholder;

import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalsaria.kongbase.data.GeneralItem;
import com.jalsaria.kongbase.list.LoopPagerAdapter;
import com.jalsaria.kongbase.list.MultiStyleAdapter;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.util2.DisplayUtil;
import com.jalsaria.kongkong.widgets.AutoScrollViewPager;
import com.jalsaria.kongkong.widgets.recyclerView.CustomIndicator;

import java.util.List;

public class ViewPagerDiscoverViewHolderIndicator extends ViewGroupViewHolder<GeneralItem> {

    protected AutoScrollViewPager viewPager;
    protected CustomIndicator indicator;
    private LoopPagerAdapter adapter;

    public ViewPagerDiscoverViewHolderIndicator(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_style_viewpager_section, parent, false));
    }

    public ViewPagerDiscoverViewHolderIndicator(View view) {
        super(view);
        context = view.getContext();

        viewPager = (AutoScrollViewPager) view.findViewById(R.id.view_pager);
        viewPager.setBackgroundResource(R.color.white);
        indicator = (CustomIndicator) view.findViewById(R.id.indicator);

        presenter = new MultiStyleAdapter<GeneralItem>(context,null);
        presenter.registerStyle("DiscoveryBannerItem", DiscoveryBannerSliceHolder.class);

        // createAdapter runs inside the constructor, so an override executes before a subclass's
        // own field initializers have run.
        adapter = createAdapter();
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    protected LoopPagerAdapter createAdapter() {
        return new LoopPagerAdapter(context, presenter);
    }

    @Override
    public void bindData(GeneralItem item) {
        if (item == null) {
            return;
        }

        // A null item or a null child list leaves the previous pages and indicator exactly as they
        // were.
        if (item.getChildren() == null) {
            return;
        }
        // Only a differing list triggers setItems and notifyDataSetChanged; rebinding equal
        // children skips both.
        if (!listEquals(presenter.getItems(), item.getChildren())) {
            adapter.setItems(item.getChildren());
            adapter.notifyDataSetChanged();
        }

        // Example: with three items in the presenter, getRealCount() dots of 5 dp are drawn 10 dp
        // apart; with one item the indicator turns INVISIBLE, which still keeps its space in the
        // layout.
        if (hasMultiplePages()) {
            indicator.setDotCount(adapter.getRealCount());
            indicator.setDotHeight(DisplayUtil.dpToPx(5));
            indicator.setDotWidth(DisplayUtil.dpToPx(5));
            indicator.setDotMargin(DisplayUtil.dpToPx(10));
            indicator.refreshDots();
            indicator.setVisibility(View.VISIBLE);
        } else {
            indicator.setVisibility(View.INVISIBLE);
        }
        indicator.setCurrentPosition(viewPager.getCurrentItem());

        List<GeneralItem> children = item.getChildren();
        if (children != null && children.size() > 1) {
            viewPager.startAutoScroll();
        }
    }


    protected boolean hasMultiplePages() {
        return presenter != null && presenter.getItems() != null && presenter.getItems().size() > 1;
    }

    class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            indicator.setCurrentPosition(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
}
