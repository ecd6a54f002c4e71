/*
 * ListView with pull-to-refresh at either end. In mode 0 the indicator is a header, items stack
 * from the bottom and the transcript always scrolls, and pulling down at the top triggers a
 * refresh. In any other mode it becomes a footer and pulling up at the end triggers it.
 * onTouchEvent tracks the drag against touchStartY through states 0, 1 and 2, while the scroll
 * listeners record the visible range and also start a refresh when scrolling stops at the edge.
 */
package com.jalsaria.widgets;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

public class PullDownRefreshListView extends BaseRefreshListView{
	
	private int mode = 0; //0: refresh view at the top, otherwise at the bottom
	private boolean pulling = false;
	private int touchStartY;
	
	private int firstVisibleIndex;
	private int lastVisibleIndex;
	
	public PullDownRefreshListView(Context context) {
		this(context, null);
	}
	
	public PullDownRefreshListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PullDownRefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The base constructor already called initViews before this class's field initializers
		// ran, when both listener fields were still null. This call runs with them assigned.
		initViews(context);
	}
	
	public void setMode(Context context, int mode){
		// An unchanged mode does nothing, so a first call with 0 has no effect.
		if(this.mode != mode){
			// A new indicator is built only if none exists or it has no children. contentHeight
			// stays as measured in initViews.
			if (headerView == null || headerView.getChildCount() <= 0){
				headerView = new LinearLayout(context);
				headerView.setGravity(Gravity.CENTER);
				headerView.addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall));
			}
			if(mode == 0){
				this.removeFooterView(headerView);
				addHeaderView(headerView);
				this.setTranscriptMode(TRANSCRIPT_MODE_ALWAYS_SCROLL);
				this.setStackFromBottom(true);
				this.setOnScrollListener(headerScrollListener);
			}else{
				this.setTranscriptMode(TRANSCRIPT_MODE_DISABLED);
				this.setStackFromBottom(false);
				this.removeHeaderView(headerView);
				addFooterView(headerView);
				this.setOnScrollListener(footerScrollListener);
			}
			this.mode = mode;
		}
	}

	
	@Override
	protected void initViews(Context context) {
		headerView = new LinearLayout(context);
		headerView.setGravity(Gravity.CENTER);
		headerView.addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall));
		measureView(headerView);
		extraHeight = dipToPx(10);
		contentHeight = headerView.getMeasuredHeight();
		headerView.setPadding(0, -contentHeight, 0, 0);
		headerView.invalidate();
		this.addHeaderView(headerView);
		if(mode == 0){
			this.setOnScrollListener(headerScrollListener);
			this.setTranscriptMode(TRANSCRIPT_MODE_ALWAYS_SCROLL);
			this.setStackFromBottom(true);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean processed = true;

		if (!refreshEnabled) {
			processed =  super.onTouchEvent(ev);
		}else{ 
			// While refreshing (state 2) the event is reported as handled without reaching
			// ListView, so the list does not scroll.
			if(2 != state) {
				switch (ev.getAction()) {
					case MotionEvent.ACTION_UP:
						// Only a release while pulling starts the refresh. The list jumps to the
						// edge row so the indicator stays in view.
						if (1 == state) {
							setState(2);
							if(mode == 0){
								setSelection(0);
							}else{
								setSelection(getAdapter().getCount() - 1);
							}
							fireRefresh();
						}
						pulling = false;
						break;
					case MotionEvent.ACTION_MOVE:
						boolean refreshCondition = true;
						int y = (int) ev.getY();
						if(mode == 0){
							refreshCondition = firstVisibleIndex == 0;
						}else{
							// Once header or footer views exist, ListView wraps the adapter, so
							// this count includes them. With no adapter it is -1.
							int count = getAdapter() == null ? -1 : getAdapter().getCount() -1;
							refreshCondition = count == lastVisibleIndex;
						}

						// A pull starts at the first move where the edge row is visible and
						// ViewCompat reports no scrolling in direction -1. That y becomes the drag
						// origin.
						if (!pulling && refreshCondition && !ViewCompat.canScrollVertically(this, -1)) {
							touchStartY = y;
							pulling = true;
						}
	
						if (pulling) {
							int offsetY ;
							if(mode == 0){
								offsetY = y - touchStartY;
							}else{
								offsetY = touchStartY - y;
							}
							
							if (offsetY > 0) {
								// Caps the drag. For example, with contentHeight 40 and
								// extraHeight 20, an offset of 100 shifts touchStartY by 40, so
								// the same y then gives 60 and pulling further stays there.
								if (offsetY > (contentHeight + extraHeight)) {
									touchStartY += offsetY - (contentHeight + extraHeight);
								}
								if(mode == 0){
									headerView.setPadding(0, extraHeight, 0, 0);
								}else{
									headerView.setPadding(0, 0, 0, extraHeight);
								}
								headerView.invalidate();
								setState(1);
							} else {
								// Dragging back to or past the origin hides the indicator again.
								setState(0);
							}
						}
						break;
				}
				
				processed = super.onTouchEvent(ev);
			}
		}

		return processed;
	}

	private OnScrollListener headerScrollListener = new OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (refreshEnabled && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				// Stopping at the top starts a refresh even without a pull.
				if (firstVisibleIndex == 0 && !ViewCompat.canScrollVertically(PullDownRefreshListView.this, -1)) {
					if (2 != state) {
						setState(2);
						setSelection(0);
						fireRefresh();
					}
				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			firstVisibleIndex = firstVisibleItem;
		}
	};
	
	private OnScrollListener footerScrollListener = new OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (refreshEnabled && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && getAdapter() != null) {
				if (getAdapter().getCount() - 1 == lastVisibleIndex && !ViewCompat.canScrollVertically(PullDownRefreshListView.this, 1)) {
					if (2 != state) {
						setState(2);
						setSelection(lastVisibleIndex);
						fireRefresh();
					}
				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// Index of the last visible row; for example, first 10 with 5 visible gives 14, which
			// is compared with count - 1.
			lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
		}
	};

}
