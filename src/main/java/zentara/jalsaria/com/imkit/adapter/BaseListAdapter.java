/*
 * Base for ListView adapters backed by a List that may be null. The count is 0 and getItem returns
 * null until a list exists, and the add and remove helpers create an empty ArrayList on demand.
 * The helpers only change the list, so callers must call notifyDataSetChanged for the view to
 * refresh.
 */
package zentara.jalsaria.com.imkit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected final Context context;
    protected final LayoutInflater inflater;
    protected List<T> items;

    public BaseListAdapter(Context context, List<T> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        items = data;
    }

    /**
     * Keeps the caller's list object itself, so later changes the caller makes to it show up here.
     */
    public void setItems(List<T> items) {
        this.items = items;
    }

    public void addItem(T item) {
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        this.items.add(item);
    }

    public void removeItem(T item) {
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        this.items.remove(item);
    }

    /**
     * pos must lie between 0 and the current size, as List.addAll requires; a null list argument
     * is ignored.
     */
    public void addItemsAt(int pos, List<T> items) {
        if (items != null) {
            if (this.items == null) {
                this.items = new ArrayList<>();
            }
            this.items.addAll(pos, items);
        }
    }

    public void addItems(List<T> items) {
        if (items != null) {
            if (this.items == null) {
                this.items = new ArrayList<>();
            }
            this.items.addAll(items);
        }
    }

    public int getCount() {
        return this.items != null ? this.items.size() : 0;
    }

    public T getItem(int pos) {
        return this.items != null ? this.items.get(pos) : null;
    }

    public long getItemId(int pos) {
        return (long) pos;
    }
}
