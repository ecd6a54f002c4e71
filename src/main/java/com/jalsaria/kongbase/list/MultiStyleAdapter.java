/*
 * Adapter that picks a view holder class for each item from its style name. getItemViewType turns
 * an item's style into the StyleRegistry hash. onCreateViewHolder turns that hash back into a name
 * and instantiates the registered class, falling back to DefaultViewHolder when nothing matches.
 */
package com.jalsaria.kongbase.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.jalsaria.kongbase.data.MultiStyleItem;

import java.util.ArrayList;
import java.util.List;

public class MultiStyleAdapter<T> extends BaseListAdapter {
    private StyleRegistry styleRegistry;

    public boolean enabled = true;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }


    public MultiStyleAdapter(Context context) {
        this(context, new ArrayList());
    }

    public MultiStyleAdapter(Context activity, List items) {
        // A null list becomes an empty ArrayList, so items is non-null after construction.
        super(activity, items != null ? items : new ArrayList());
        this.initRegistry(activity, null);
    }

    private void initRegistry(Context activity, StyleRegistry registry) {
        // Both constructors pass null here, so each adapter gets its own registry.
        if (registry == null) {
            this.styleRegistry = new StyleRegistry();
        } else {
            this.styleRegistry = registry;
        }
    }

    public void registerStyle(String name, Class<? extends BaseViewHolder> styleClass) {
        // Empty names and null classes are ignored silently.
        if (!TextUtils.isEmpty(name) && styleClass != null) {
            this.styleRegistry.registerStyle(name, styleClass);
        }
    }

    public BaseViewHolder<T> buildViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = this.styleRegistry.createViewHolder(parent, this.styleRegistry.getStyleName(viewType));
        // The registry gives null for unknown types or a failed instantiation.
        if (holder == null) {
            holder = new DefaultViewHolder(parent);
        }

        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Items that are not MultiStyleItem, or whose style is unregistered, share view type 0.
        int viewType = 0;
        T item = (T) this.items.get(position);
        if (item instanceof MultiStyleItem) {
            String style = ((MultiStyleItem) item).getStyle();
            viewType = this.styleRegistry.getStyleHash(style);
        }
        return viewType;
    }

    public int indexOf(T item) {
        if (items != null) {
            for(int i=0; i<items.size(); i++) {
                // Compares by identity, so an equal but distinct object gives -1.
                if (items.get(i) == item) return i;
            }
        }
        return -1;
    }
}
