/*
 * A RecyclerView holder for one discovery section: a header with a title, an optional "more" label
 * and a badge icon, above a horizontal list of child items. The constructor finds the views and
 * builds a MultiStyleAdapter in which four style names are mapped to holder classes. bindSection
 * pulls DiscoverySection display data out of a GeneralItem for the header and hands the item's
 * children to that adapter; bindItem and bindData both lead to bindSection.
 */
package com.jalsaria.kongkong.fragment.discover;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsaria.kongbase.data.GeneralItem;
import com.jalsaria.kongbase.data.MultiStyleItem;
import com.jalsaria.kongbase.data.response.DiscoverySection;
import com.jalsaria.kongbase.list.MultiStyleAdapter;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.viewholder.DiscoveryItemHotStarHolder;
import com.jalsaria.kongkong.viewholder.DiscoveryItemStoryHolder;
import com.jalsaria.kongkong.viewholder.DiscoveryRankingHolder;
import com.jalsaria.kongkong.viewholder.DiscoveryViewAllHolder;
import com.jalsaria.kongkong.viewholder.ViewGroupViewHolder;
import com.bumptech.glide.Glide;

public class DiscoverySectionScrollableHolder extends ViewGroupViewHolder {
    protected MultiStyleAdapter<GeneralItem> adapter;
    protected TextView titleView;
    protected TextView moreView;
    protected RecyclerView listView;
    protected ImageView iconView;

    public DiscoverySectionScrollableHolder(ViewGroup parent) {
        // Inflated against the parent for its layout params but not attached, as RecyclerView
        // attaches it.
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.section_discovery_scrollable, parent, false));
    }

    public DiscoverySectionScrollableHolder(View view) {
        super(view);
        this.titleView = (TextView) view.findViewById(R.id.title);
        this.moreView = (TextView) view.findViewById(R.id.more);
        this.iconView = (ImageView) view.findViewById(R.id.icon);
        this.listView = (RecyclerView) view.findViewById(R.id.list);

        // Child items are rendered by style name.
        this.adapter = new MultiStyleAdapter<>(this.context);
        this.adapter.registerStyle("DiscoveryWeeklyHotStar", DiscoveryItemHotStarHolder.class);
        this.adapter.registerStyle("DiscoveryShowAllItem", DiscoveryViewAllHolder.class);
        this.adapter.registerStyle("DiscoveryStoryListingItem", DiscoveryItemStoryHolder.class);
        this.adapter.registerStyle("DiscoveryWeeklyHotListing", DiscoveryRankingHolder.class);

        // Horizontal and not reversed, so the children scroll sideways in list order.
        this.listView.setLayoutManager(new LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false));
        this.listView.setAdapter(this.adapter);
    }

    public void bindSection(GeneralItem item) {
        // On a null item or missing section data the views keep whatever the last bind put there.
        if (item == null)
            return;

        DiscoverySection section = (DiscoverySection) item.getDisplayData(DiscoverySection.class);
        if (section == null)
            return;

        this.titleView.setText(section.getTitle());
        // GONE also frees the label's space in the header.
        this.moreView.setVisibility(section.isShowViewAll() ? View.VISIBLE : View.GONE);
        // TextUtils.isEmpty covers null and "", so the badge is hidden for both and Glide gets
        // only a real URL.
        if (TextUtils.isEmpty(section.getBadgeImageUrl())) {
            this.iconView.setVisibility(View.GONE);
        } else {
            this.iconView.setVisibility(View.VISIBLE);
            Glide.with(this.context).load(section.getBadgeImageUrl()).into(this.iconView);
        }

        if (item.getChildren() != null) {
            this.adapter.setItems(item.getChildren());
            // The listener is replaced on each bind and receives this holder.
            this.adapter.setListener(new SectionItemListener(this));
            // A full refresh, since the whole child list has just been swapped.
            this.adapter.notifyDataSetChanged();
        }
    }

    public void bindItem(MultiStyleItem item) {
        // The cast throws ClassCastException unless the item is a GeneralItem.
        bindSection((GeneralItem) item);
    }

    @Override
    public void bindData(Object object) {
        bindSection((GeneralItem) object);
    }
}
