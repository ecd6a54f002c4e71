/*
 * Presents the items of a MultiStyleAdapter as ViewPager pages that go on past the last item:
 * while the adapter has items, the page count is Integer.MAX_VALUE and getId reduces each page
 * position modulo the item count to pick an item. Each page is built fresh. instantiateItem asks
 * getView to create a view holder of the item's view type through the wrapped adapter, bind it,
 * and detach its view from any old parent before adding it. Created views are recorded per item
 * index in a SparseArray, and destroyItem drops the entry again.
 */
package com.jalsaria.kongbase.list;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.jalsaria.kongbase.data.GeneralItem;

import java.util.List;

/**
 * @SEE MultiStyleAdapter
 */
public class MultiStyleViewPagerAdapter extends PagerAdapter {
    /**
     * Pairs a created page view with the view type it was built for.
     */
    private static class ViewStyle {
        final int style;
        final View v;
        public ViewStyle(int s, View v) {
            this.style = s;
            this.v = v;
        }
    }
    /**
     * Keyed by item index, not page position, so pages mapping to the same item share one entry
     * and the later page overwrites it.
     */
    private final SparseArray<ViewStyle> views = new SparseArray<>();
    protected final Context context;
	protected final MultiStyleAdapter<GeneralItem> adapter;

    public MultiStyleViewPagerAdapter(Context context, MultiStyleAdapter<GeneralItem> adapter) {
        this.context = context;
		this.adapter = adapter;
    }

	public MultiStyleViewPagerAdapter(Context context, List<GeneralItem> mListViews) {
		this.context = context;
		this.adapter = new MultiStyleAdapter<>(context, mListViews);
	}

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
        // The modulo in getId needs at least one item, so an empty list clears the whole cache
        // instead.
        if (getItemsCount() > 0) {
            views.delete(getId(position));
        } else {
            views.clear();
        }
    }

    protected View getView(ViewGroup container, int index) {
        int position = getId(index);
        ViewStyle vs = views.get(position);
        final int style = adapter.getItemViewType(position);
        BaseViewHolder mViewHolderImpl = (BaseViewHolder) adapter.createViewHolder(container, adapter.getItemViewType(position));
        mViewHolderImpl.bindAll(adapter.getItem(position),adapter.getListener(),adapter);
        View v = mViewHolderImpl.itemView;
        views.put(position, new ViewStyle(style, v));
        // A view that still has a parent cannot be added to another container, so it is detached
        // first.
        if(v.getParent() != null) {
            ((ViewGroup)v.getParent()).removeView(v);
        }
        return v;
    }

    @Override 
    public Object instantiateItem (ViewGroup container, int position) {
        View view = getView(container, position);
        view.setPadding(0, 0, 0, 0);
        container.addView(view);
        return view;
    }

    @Override
    public int getCount() {
        // With 3 items, page 7 maps through getId to item 7 % 3 = 1, so swiping never reaches an
        // end.
        return adapter == null || adapter.getItemCount() == 0 ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every page as changed and rebuild it when the data
        // set is reported changed.
        return POSITION_NONE;
    }

    public int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemCount();
    }

    public  int getId(int position) {
        // Precondition: the adapter holds at least one item.
        return position % adapter.getItemCount();
    }
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Page objects are the views themselves, as returned by instantiateItem.
        return view == object;
    }

    public void setData(List<GeneralItem> items) {
        adapter.setItems(items);
    }
}
