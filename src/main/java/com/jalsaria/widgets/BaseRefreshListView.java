/*
 * Abstract ListView that carries a refresh indicator as a header or footer view with three states:
 * 0 hidden, 1 pulling, 2 refreshing. Subclasses build headerView and set contentHeight and
 * extraHeight in initViews, which the base constructor calls. They then drive setState from touch
 * and scroll handling, and fireRefresh notifies the listener. hideHeader and stopRefresh both
 * return to state 0, and stopRefresh also clears refreshEnabled.
 */
package com.jalsaria.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

public abstract class BaseRefreshListView extends ListView{
	
	public static interface OnRefreshListener {
		public void onRefresh();
	}
	
	protected boolean refreshEnabled = true;
	
	protected LinearLayout headerView;
	protected int state;
	protected int contentHeight;
	protected int extraHeight;
	
	private OnRefreshListener refreshListener;
	
	protected abstract void initViews(Context context);
	
	public BaseRefreshListView(Context context) {
		this(context, null);
	}
	
	public BaseRefreshListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BaseRefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Runs before the subclass's field initializers, so initViews cannot rely on fields the
		// subclass initializes.
		initViews(context);
	}
	
	public void stopRefresh(){
		refreshEnabled = false;
		setState(0);
	}
	
	public void setOnRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}
	
	public int getHeaderHeight(){
		return contentHeight + extraHeight;
	}
	
	protected static int dipToPx(float dipValue) {
		final float scale = Resources.getSystem().getDisplayMetrics().density;
		// Adding 0.5 rounds to nearest; for example, 10dp at density 2.75 gives 27.5 + 0.5 = 28px.
		// It uses the system display metrics, not the view's context.
		return (int) (dipValue * scale + 0.5f);
	}
	
	protected void fireRefresh() {
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
	}
	
	public void hideHeader(){
		setState(0);
	}
	
	// states: 0 hidden, 1 pulling, 2 refreshing
	protected void setState(int stateToSet) {
		switch (stateToSet) {
			case 0:
				// Any header view present is taken to mean the indicator sits at the top, so a
				// negative top padding of its full height slides it out of view. Otherwise it is a
				// footer and the bottom padding is negated.
				if(getHeaderViewsCount() != 0) {
					headerView.setPadding(0, -1 * contentHeight, 0, 0);
				} else {
					headerView.setPadding(0, 0, 0, -1 * contentHeight);
				}
				
				headerView.invalidate();
				headerView.setVisibility(View.GONE);
				break;
			// Pulling only makes the indicator visible; the caller sets its padding.
			case 1:
				headerView.setVisibility(View.VISIBLE);
				break;
			case 2:
				if(getHeaderViewsCount() != 0) {
					headerView.setPadding(0, extraHeight, 0, 0);
				} else {
					headerView.setPadding(0, 0, 0, extraHeight);
				}
				headerView.invalidate();
				headerView.setVisibility(View.VISIBLE);
				break;
		}
		this.state = stateToSet;
	}

	protected void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0 , p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		// A positive fixed height is measured exactly. Other heights are measured unspecified so
		// the view reports its natural height, which subclasses read as contentHeight.
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

}
