/*
 * Shows a discovery section: a title from the item's DiscoverySection display data, followed by
 * three fixed topic cards. Each card is a DiscoveryHotTopicHolder built over a child view from the
 * layout, and each one handles its own clicks. bindItem passes the item's children to the cards by
 * index.
 */
package com.jalsaria.kongkong.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalsaria.kongbase.data.GeneralItem;
import com.jalsaria.kongbase.data.response.DiscoverySection;
import com.jalsaria.kongbase.list.BaseViewHolder;
import com.jalsaria.kongkong.R;

import java.util.ArrayList;
import java.util.List;

public class DiscoverySectionHolder extends BaseViewHolder {

    protected TextView titleView;
    /**
     * Always holds exactly three holders, created in the constructor in the order item_0, item_1,
     * item_2.
     */
    protected List<DiscoveryHotTopicHolder> hotTopicHolders;

    public DiscoverySectionHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.section_discovery, parent, false));
    }

    public DiscoverySectionHolder(View itemView) {
        super(itemView);

        titleView = (TextView) itemView.findViewById(R.id.title);
        hotTopicHolders = new ArrayList<>();

        View childView1 = itemView.findViewById(R.id.item_0);
        DiscoveryHotTopicHolder holder1 = new DiscoveryHotTopicHolder(childView1);
        hotTopicHolders.add(holder1);

        View childView2 = itemView.findViewById(R.id.item_1);
        DiscoveryHotTopicHolder holder2 = new DiscoveryHotTopicHolder(childView2);
        hotTopicHolders.add(holder2);

        View childView3 = itemView.findViewById(R.id.item_2);
        DiscoveryHotTopicHolder holder3 = new DiscoveryHotTopicHolder(childView3);
        hotTopicHolders.add(holder3);
    }

    public void bindItem(GeneralItem item) {
        DiscoverySection section = item.getDisplayData(DiscoverySection.class);
        if (null != section) {
            titleView.setText(section.getTitle());
            // The title is set before this check, so a section with no children still updates its
            // title while its cards keep their old content.
            if (null == item.getChildren() || item.getChildren().size() == 0) {
                return;
            }
            // Binds min(3, children) cards. For example, five children fill all three cards and
            // ignore the last two, while two children fill only the first two and leave the third
            // card as it was.
            for (int i = 0; i < hotTopicHolders.size() && i < item.getChildren().size(); i++) {
                // Each child is cast to GeneralItem, so a child of any other type throws
                // ClassCastException.
                hotTopicHolders.get(i).bindItem((GeneralItem) item.getChildren().get(i));
            }
        }
    }

    @Override
    public void bindData(Object data) {
        bindItem((GeneralItem) data);
    }

}
