/*
 * Adapter that hands view typing and drawing to a StyleConfig. The config gives each item its view
 * type, the number of types, and an ItemRenderer that builds and fills the row. The renderer that
 * built a view is stored as its tag, so a recycled view is refilled by that same renderer. The
 * optional ItemListener hears each bind and is passed on to the renderer.
 */
package zentara.jalsaria.com.imkit.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class MultiTypeAdapter<T> extends BaseListAdapter<T> {

    public interface StyleConfig<T> {
        ItemRenderer<T> getRenderer(T item);

        int getItemType(T item);

        int getTypeCount();
    }

    public interface ItemListener<T> {
        void onItemBound(T item);

        void onItemRecycled(T item);

        void onItemClick(T item);

        void onItemRemoved(T item);
    }

    public interface ItemRenderer<T> {
        View createView(Context context, ViewGroup viewGroup, MultiTypeAdapter<T> multiTypeAdapter);

        void bindView(int position, T item);

        void setItemListener(ItemListener<T> itemListener);
    }

    final StyleConfig<T> styleConfig;
    ItemListener<T> itemListener;

    public MultiTypeAdapter(Context context, List<T> items, StyleConfig<T> styleConfig) {
        super(context, items);
        this.styleConfig = styleConfig;
        if (styleConfig == null) {
            throw new IllegalArgumentException("style config cannot be null");
        }
    }

    public void setItemListener(ItemListener<T> itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * Null items get type 0. getItemType must return values from 0 to getTypeCount() - 1, as
     * ListView requires.
     */
    public int getItemViewType(int position) {
        T item = getItem(position);
        return item != null ? this.styleConfig.getItemType(item) : 0;
    }

    public int getViewTypeCount() {
        return this.styleConfig.getTypeCount();
    }

    /**
     * A null item leaves convertView as given, and a new item with no renderer returns null. For a
     * bound row, the listener hears onItemBound before the renderer binds.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemRenderer<T> renderer;
        T item = getItem(position);
        if (item != null) {
            if (convertView == null) {
                renderer = this.styleConfig.getRenderer(item);
                if (renderer != null) {
                    convertView = renderer.createView(this.context, parent, this);
                    convertView.setTag(renderer);
                }
            } else {
                renderer = (ItemRenderer) convertView.getTag();
            }
            if (renderer != null) {
                if (itemListener != null) {
                    itemListener.onItemBound(item);
                }
                renderer.setItemListener(itemListener);
                renderer.bindView(position, item);
            }
        }
        return convertView;
    }
}
