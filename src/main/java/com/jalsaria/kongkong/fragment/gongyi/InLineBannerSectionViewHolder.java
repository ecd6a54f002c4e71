/*
 * Renders an inline banner section as a two-column grid nested inside the outer list. The
 * constructor sets up an inner style adapter that draws HomeTopBannerItem children with
 * InLineBannerSectionItemViewHolder, a two-span GridLayoutManager and a spacing decoration.
 * bindData loads the section's children and routes each tap to the tapped child's action.
 */
package com.jalsaria.kongkong.fragment.gongyi;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalsaria.kongbase.data.GeneralItem;
import com.jalsaria.kongbase.data.response.DiscoverySection;
import com.jalsaria.kongbase.list.BaseListAdapter;
import com.jalsaria.kongbase.list.MultiStyleAdapter;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.util2.DisplayUtil;
import com.jalsaria.kongkong.viewholder.ViewGroupViewHolder;
import com.jalsaria.router.UriRouter;

public class InLineBannerSectionViewHolder extends ViewGroupViewHolder<GeneralItem> {
    protected RecyclerView recyclerView;
    protected MultiStyleAdapter<GeneralItem> adapter;

    public InLineBannerSectionViewHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.in_line_banner_section_grid, parent, false));
    }

    public InLineBannerSectionViewHolder(View itemView) {
        super(itemView);
        recyclerView = (RecyclerView) itemView.findViewById(R.id.list);
        adapter = new MultiStyleAdapter<>(context);
        adapter.registerStyle("HomeTopBannerItem", InLineBannerSectionItemViewHolder.class);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        // Uses 12dp of spacing between the two columns and below tiles.
        recyclerView.addItemDecoration(new ItemSpacingDecoration(DisplayUtil.dpToPx(12.0F)));
        recyclerView.setAdapter(adapter);
    }


    public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        public ItemSpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Counts from this view to the number of attached children. For example, with 4
            // children at positions 0 to 3 the counts are 4, 3, 2 and 1, so positions 0 to 2 get
            // bottom spacing and position 3 gets none.
            int count = parent.getChildCount() - parent.getChildAdapterPosition(view);
            if (count >= 2) {
                outRect.bottom = spacing;
            }
            // Two columns: each side of the gap between them gets half the spacing
            if (parent.getChildAdapterPosition(view) % 2 == 0) {
                outRect.right = spacing / 2;

            } else {
                outRect.left = spacing / 2;
            }
        }
    }

    @Override
    public void bindData(GeneralItem data) {
        // Binds only when the display data reads as a DiscoverySection and children exist;
        // otherwise the grid keeps its earlier items.
        if (data != null && data.getDisplayData(DiscoverySection.class) != null && data.getChildren() != null) {
            adapter.setItems(data.getChildren());
            // The listener is replaced on every bind, and each tap opens the tapped child's own
            // action through the router.
            adapter.setListener(new BaseListAdapter.ItemEventListener<GeneralItem>() {
                @Override
                public void onItemClick(RecyclerView.ViewHolder holder, GeneralItem data) {
                    UriRouter.open(context, data.getAction());
                }
            });
            adapter.notifyDataSetChanged();
        }
    }


}
