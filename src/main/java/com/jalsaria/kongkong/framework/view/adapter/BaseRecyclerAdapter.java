/*
 * Adapter that holds items of T and creates and binds holders that are also ItemBinders. Creation
 * asks an optional AdapterDelegate first and falls back to the abstract createItemViewHolder. The
 * delegate also supplies view types and item ids. Writes go to filteredItems when it is non-null
 * and to items otherwise, while getItem, getItemCount and getItemId read items. List mutations are
 * synchronized on lock, but change notifications are sent outside it.
 */
package com.jalsaria.kongkong.framework.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder & BaseRecyclerAdapter.ItemBinder<T>> extends RecyclerView.Adapter<VH> {

	private final Object lock = new Object();

	private ArrayList<T> filteredItems;

	private List<T> items = new ArrayList<>();

	public interface ItemCallback<T> {


	}



	public interface AdapterDelegate<VH2, T> {
		VH2 createViewHolder(ViewGroup parent, int viewType, ItemEventListener<T> listener);
		long getItemId(T item);
		int getItemViewType(int position);
	}

	public interface ItemEventListener<T> {
		/**
		 * 条目点击
		 */
		void onItemClick(int position, T item);

		/**
		 * post 自定义事件
		 */
		void onCustomEvent(String action, int position, T item);

		/**
		 * 子View点击事件
		 */
		void onChildViewClick(View v, int position, T item);
	}

	public interface ItemBinder<T> {

		void bindView(T item);
	}

	private ItemEventListener<T> eventListener;
	private AdapterDelegate<? extends VH, T> delegate;
	private ItemCallback<T> itemCallback;

	private boolean notifyEnabled = true;

	public void setItemEventListener(ItemEventListener<T> eventListener) {
		this.eventListener = eventListener;
	}

	public void setDelegate(AdapterDelegate<? extends VH, T> delegate) {
		this.delegate = delegate;
	}

	public void setItem(int location, T item) {
		synchronized (lock) {
			if (filteredItems != null) {
				filteredItems.set(location, item);
			} else {
				items.set(location, item);
			}
		}
		// This notifies for that position every time, unlike addItems and clearItems, which only
		// notify when asked.
		notifyItemChanged(location);
	}

	public void addItems(Collection<? extends T> newItems, boolean notify) {
		synchronized (lock) {
			if (filteredItems != null) {
				filteredItems.addAll(newItems);
			} else {
				items.addAll(newItems);
			}
		}
		if (notify) notifyDataSetChanged();
	}

	/**
	 * This overload does not notify, so the caller must refresh the view itself.
	 */
	public void addItems(Collection<? extends T> newItems) {
		addItems(newItems, false);
	}


	/**
	 * Returns the live backing list rather than a copy, so edits made through it bypass the lock
	 * and send no notification.
	 */
	public List<T> getItems() {
		return items;
	}

	public void clearItems(boolean notify) {
		synchronized (lock) {
			if (filteredItems != null) {
				filteredItems.clear();
			} else {
				items.clear();
			}
		}
		if (notify) notifyDataSetChanged();
	}


	public T getItem(int position) {
		return items.get(position);
	}

	public void setItemCallback(ItemCallback<T> callback) {
		itemCallback = callback;
	}


	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public VH onCreateViewHolder(ViewGroup parent, int viewType) {
		VH vh = null;

		if (delegate != null) {
			vh = delegate.createViewHolder(parent, viewType, eventListener);
		}

		// The fallback also covers a delegate that returns null for a view type it does not
		// handle.
		if (vh == null) {
			vh = createItemViewHolder(parent, viewType, eventListener);
		}


		return vh;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onBindViewHolder(VH holder, int position) {
		holder.bindView(getItem(position));
	}

	@Override
	public long getItemId(int position) {
		long id = position;
		if (delegate != null) {
			T item = getItems().get(position);
			// A delegate id of 0 means "no id": for example, position 3 with id 0 gives 3, while
			// id 42 gives 42. The delegate is queried twice.
			id = delegate.getItemId(item) == 0L ? position : delegate.getItemId(item);
		}

		return id;
	}

	@Override
	public int getItemViewType(int position) {
		if (delegate != null) {
			return delegate.getItemViewType(position);
		}
		// RecyclerView.Adapter returns 0 here, so every row shares one view type.
		return super.getItemViewType(position);
	}

	/**
	 * eventListener may be null if setItemEventListener was never called.
	 */
	protected abstract VH createItemViewHolder(ViewGroup parent, int viewType, ItemEventListener<T> eventListener);
}
