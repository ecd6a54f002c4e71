/*
 * Base RecyclerView holder that keeps its bound item as the row view's tag and sends clicks to a
 * BaseRecyclerAdapter.ItemEventListener. Each constructor assigns the listener (or leaves it
 * null), runs the onCreateView hook, then wires click listeners when clickEnable() is true.
 * bindView stores the item in the tag before calling onBindView, and getItem reads it back. As a
 * result, row clicks, child clicks and postEvent all report the last bound item together with the
 * current adapter position.
 */
package com.jalsaria.kongkong.framework.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class AbsViewHolder<T> extends CommonViewHolder implements View.OnClickListener, BaseRecyclerAdapter.ItemBinder<T> {

	protected BaseRecyclerAdapter.ItemEventListener<T> mOnViewClickListener;

	public void setOnClickResponseListener(BaseRecyclerAdapter.ItemEventListener<T> onViewClickListener) {
		mOnViewClickListener = onViewClickListener;
	}

	/**
	 * The listener stays null here until setOnClickResponseListener is called, and onClick does
	 * nothing while it is null.
	 */
	protected AbsViewHolder(View itemView) {
		super(itemView);
		// The hook runs inside the superclass constructor, so field initializers in a subclass
		// have not run yet when it is called.
		onCreateView();

		if (clickEnable()) {
			bindEvent(null);
		}
	}

	/**
	 * Sends a named event with the tagged item and current position. The listener must already be
	 * set, because this call does not check it.
	 */
	protected void postEvent(String name) {
		mOnViewClickListener.onCustomEvent(name, getAdapterPosition(), getItem());
	}

	public AbsViewHolder(ViewGroup parent, int layoutResId, int[] childClicksEvent, BaseRecyclerAdapter.ItemEventListener<T> onViewClickListener) {
		super(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
		mOnViewClickListener = onViewClickListener;
		onCreateView();

		if (clickEnable()) {
			bindEvent(childClicksEvent);
		}
	}

	public AbsViewHolder(View itemView, BaseRecyclerAdapter.ItemEventListener<T> onViewClickListener) {
		super(itemView);
		mOnViewClickListener = onViewClickListener;
		onCreateView();

		if (clickEnable()) {
			bindEvent(null);
		}
	}

	@Override
	public final void bindView(T item) {
		// The tag is set first so that getItem() already returns the new item while onBindView
		// runs.
		itemView.setTag(item);
		onBindView(item);
	}

	protected abstract void onBindView(T item);

	protected boolean clickEnable() {
		return true;
	}

	@SuppressWarnings("ConstantConditions")
	private void bindEvent(int[] childViews) {
		itemView.setOnClickListener(this);

		if (childViews != null && childViews.length > 0) {
			for (int i = 0; i < childViews.length; i++) {
				View v = itemView.findViewById(childViews[i]);
				assert v != null;   // detect child view id
				if (v != null) {
					v.setOnClickListener(this);
				}
			}
		}
	}

	protected void onCreateView() {

	}

	@Override
	public void onClick(View v) {
		if (mOnViewClickListener != null) {
			T item = getItem();

			// Any clicked view other than the row itself is treated as a child click.
			if (v != itemView) {
				mOnViewClickListener.onChildViewClick(v, getAdapterPosition(), item);
			} else {
				mOnViewClickListener.onItemClick(getAdapterPosition(), item);
			}
		}
	}

	protected T getItem() {
		return (T) itemView.getTag();
	}


}
