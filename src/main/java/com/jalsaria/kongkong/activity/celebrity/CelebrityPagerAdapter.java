/*
 * Builds each page of CelebrityActivity's pager from the activity's item list, creating a fresh
 * CelebrityViewHolder for every page.
 */
package com.jalsaria.kongkong.activity.celebrity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.jalsaria.kongbase.data.GeneralItem;
import com.jalsaria.kongkong.viewholder.CelebrityViewHolder;
import com.jalsaria.router.UriRouter;

/**
 * A celebrity card per item; a tapped card opens its gift.
 */
class CelebrityPagerAdapter extends PagerAdapter {
    private final CelebrityActivity activity;

    CelebrityPagerAdapter(CelebrityActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // Read live from the activity's list, which is why notifyDataSetChanged must follow any
        // change to it.
        return activity.items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Captured as final, so the click listener opens the item this page was built from.
        final GeneralItem item = activity.items.get(position);
        CelebrityViewHolder holder = new CelebrityViewHolder(container);
        holder.bindItem(item);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UriRouter.open(activity, item.getAction(), item.getSource());
            }
        });
        container.addView(holder.itemView);
        // The page view itself is the key object; isViewFromObject compares it by identity and
        // destroyItem removes it.
        return holder.itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view of a page that leaves the pager's kept range; holders are never reused.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
