/*
 * ViewPager adapter that shows a MultiStyleAdapter's items as pages, looping endlessly for three
 * or more items. getRealPosition folds page positions onto item positions. Each item's view is
 * built once through the adapter's own view holder and cached by item position, so every page
 * mapping to that item reuses one View. setItems drops the cache when the data is replaced.
 */
package com.jalsaria.kongbase.list;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.jalsaria.kongbase.data.GeneralItem;

import java.util.List;

public class LoopPagerAdapter extends PagerAdapter {
    private static class CachedView {
        final int styleId;
        final View view;

        public CachedView(int styleId, View view) {
            super();
            this.styleId = styleId;
            this.view = view;
        }
    }

    protected final Context context;
    protected final MultiStyleAdapter<GeneralItem> adapter;
    private final SparseArray<CachedView> cachedViews = new SparseArray<>();

    public LoopPagerAdapter(Context context, MultiStyleAdapter<GeneralItem> adapter) {
        super();
        this.context = context;
        this.adapter = adapter;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    protected View getPageView(ViewGroup parent, int i) {
        View v = null;
        int realPos = getRealPosition(i);
        // A cached view may still sit in a container. A View can have only one parent, so it is
        // detached before reuse.
        CachedView cached = this.cachedViews.get(realPos);
        if (cached != null) {
            if (cached.view.getParent() != null) {
                ((ViewGroup) cached.view.getParent()).removeView(cached.view);
            }
            v = cached.view;
        } else {
            int viewStyleId = this.adapter.getItemViewType(realPos);
            // Builds and binds the holder the same way RecyclerView would, passing the adapter's
            // listener.
            BaseViewHolder holder = (BaseViewHolder) adapter.createViewHolder(parent, adapter.getItemViewType(realPos));
            holder.bindAll(this.adapter.getItem(realPos), this.adapter.getListener(), this.adapter);
            v = holder.itemView;
            this.cachedViews.put(realPos, new CachedView(viewStyleId, v));
            if (v.getParent() != null) {
                ((ViewGroup) v.getParent()).removeView(v);
            }
        }

        return v;
    }

    @Override
    public Object instantiateItem(ViewGroup parent, int i) {
        View v = null;
        v = this.getPageView(parent, i);
        v.setPadding(0, 0, 0, 0);
        parent.addView(v);
        return v;
    }

    @Override
    public int getCount() {
        // No adapter or no items gives 0 pages, and 1 or 2 items give that many pages with no
        // looping. With 3 or more, Integer.MAX_VALUE is reported so the pager seems endless.
        int count = this.adapter != null && this.adapter.getItemCount() != 0 ? (this.adapter.getItemCount() == 1 || this.adapter.getItemCount() == 2 ? this.adapter.getItemCount() : Integer.MAX_VALUE) : 0;
        return count;
    }

    @Override
    public int getItemPosition(Object object) {
        // -2 is PagerAdapter.POSITION_NONE, so notifyDataSetChanged destroys and rebuilds every
        // page.
        return -2;
    }

    public int getRealCount() {
        return this.adapter == null ? 0 : this.adapter.getItemCount();
    }

    public int getRealPosition(int position) {
        // With 5 items, page 12 shows item 2. A non-empty adapter is required, and getCount
        // reports 0 pages otherwise.
        return position % this.adapter.getItemCount();
    }

    @Override
    public boolean isViewFromObject(View v, Object obj) {
        return v == obj;
    }

    public void setItems(List<GeneralItem> items) {
        // The cache is cleared first so views bound to the old items are not reused.
        this.cachedViews.clear();
        this.adapter.setItems(items);
    }
}
