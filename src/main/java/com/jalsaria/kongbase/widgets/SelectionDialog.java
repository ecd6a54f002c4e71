/*
 * Shows a bottom-sheet list for walking a tree of SelectionItem objects level by level, and
 * reports the chosen item to an OnSelectionListener. drillDown asks an item for its children and
 * falls back to LoadNextLevelTask, which fetches them off the main thread and hands them to
 * showItems. Taps go to selectItem, which either descends again or finishes through
 * notifySelected. The header back button stays hidden; instead, each list whose owning item has a
 * level of zero or more starts with a BackSelectionItem row that moves up one level. Before it is
 * reported, the result passes through SelectionPopupWindow.collapseToLevel, and the listener also
 * receives the history of items entered.
 */
package com.jalsaria.kongbase.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsaria.kongbase.R;
import com.jalsaria.kongbase.data.SelectionItem;
import com.jalsaria.kongkong.widgets.bottomview.BaseBottomDialog;

import java.util.ArrayList;
import java.util.List;

public class SelectionDialog extends BaseBottomDialog {
    protected AbsListView listView;
    TextView titleView;
    private TextView backView;
    TextView cancelView;

    /**
     * Used to load children, build back rows and inflate list rows.
     */
    protected Context context3 = null;

    private OnSelectionListener listener;
	private SelectionItem<?> rootItem;
	protected int maxLevel;
	protected SelectionItem<?> selectedItem;
	/**
	 * Items chosen so far, each added at most once; picking the back row does not remove entries.
	 */
	protected List<SelectionItem<?>> history = new ArrayList<SelectionItem<?>>();


	public SelectionDialog(Context context) {
		super(context, R.style.BottomViewTheme_Defalut, null);
		this.inflateContent(getLayoutId());
		this.setAnimations(R.style.BottomToTopAnim);
		this.context3 = context;

		View content = getContentView();
		if (content == null) return;

        listView = (AbsListView)content.findViewById(R.id.bottom_list);
        titleView = (TextView)content.findViewById(R.id.bottom_title);
        backView = (TextView) content.findViewById(R.id.bottom_back);
        // Hidden for the dialog's lifetime, because going up a level is done through the back row
        // in the list.
        backView.setVisibility(View.GONE);
        cancelView = (TextView)content.findViewById(R.id.bottom_cancel);
        cancelView.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View arg0) {
                dismiss();
            }
        });
    }

	protected int getLayoutId() {
        return R.layout.bottom_list;
	}

	public SelectionDialog setTitle(String title) {
	    if (!TextUtils.isEmpty(title)) {
	        titleView.setText(title);
	    }
		return this;
	}

	/**
	 * Clamps maxLevel into 1..3, so 7 becomes 3 and 0 becomes 1; no level counter is reset here
	 * because selectItem compares against each item's own level.
	 */
	public SelectionDialog configure(SelectionItem<?> root, int maxLevel, SelectionItem<?> selected) {
		this.maxLevel = maxLevel;
		this.rootItem = root;
		this.selectedItem = selected;

		if (this.maxLevel > 3)
			this.maxLevel = 3;

		if (this.maxLevel <= 0)
			this.maxLevel = 1;

		return this;
	}

	public SelectionDialog setListener(OnSelectionListener listener) {
		this.listener = listener;
		return this;
	}

	public SelectionDialog showFromRoot() {
		drillDown(rootItem);

		return this;
	}




	/**
	 * A null list from getNextLevel means the children are not at hand, so they are fetched
	 * asynchronously and shown when the task completes; a non-null list, even an empty one, is
	 * shown at once.
	 */
	private void drillDown(SelectionItem<?> item) {
		if (item == null) return;

		List<? extends SelectionItem<?>> children = item.getNextLevel(context3);
		if (children != null) {
			showItems(item, children);
		} else {
			new LoadNextLevelTask(item).execute();
		}
	}

	private void showItems(SelectionItem<?> item, List<? extends SelectionItem<?>> children) {
		if (item == null || children == null)
			return;

		// An item with no children becomes the result itself.
		if (children.size() == 0) {
			notifySelected(item);
		} else {
			if (listView != null) {
				List<SelectionItem<?>> items = new ArrayList<SelectionItem<?>>();
				// An item at level L gets a back row at level L + 1, the level of the children
				// listed beside it; items with a negative level get no back row.
				if (item.getLevel() >= 0) {
					// add a pseudo item for back to previous level
					items.add(new BackSelectionItem<>(context3, item, item.getLevel() + 1));
				}
				for (SelectionItem<?> it : children) {
					items.add(it);
				}

				showAdapter(items);
				// Position 0 may be the back row, so the clicked object is read from the adapter
				// rather than from children.
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						@SuppressWarnings("unchecked")
						SelectionItem<Object> selected = (SelectionItem<Object>) parent.getItemAtPosition(position);
						selectItem(selected);
					}

				});
			}
		}
	}

	protected void selectItem(SelectionItem<?> selected) {
		if (selected == null)
			return;
		if (selected instanceof BackSelectionItem<?>) {
			// the back item in list is selected, drill down to parent... The level of this selection item is always > 0
			SelectionItem<?> parent = selected.getParent();
			if (parent != null) {
				SelectionItem<?> parentOfParent = parent.getParent();
				drillDown(parentOfParent);
			}
		} else {
			if (!history.contains(selected)) {
				history.add(selected);
			}

			// if it is the last level, or the selected item is the level which is the max level
			if (selected.isLastLevel() || (maxLevel -1 ) == selected.getLevel()) {
				notifySelected(selected);
			} else {
				drillDown(selected);
			}
		}
	}

	protected void showAdapter(List<SelectionItem<?>> list) {
		listView.setAdapter(new SelectionAdapter(list, selectedItem));
	}

	/**
	 * Moves the pick up while its parent wraps an equal object, then dismisses and reports; the
	 * history passed on is this dialog's own list.
	 */
	private void notifySelected(SelectionItem<?> selected) {
		selected = SelectionPopupWindow.collapseToLevel(selected, maxLevel);

		this.dismiss();
		if (listener != null){
			listener.onItemSelected(selected);
			listener.onItemsChanged(history);
		}
	}

	/**
	 * Renders one level; the arrow check mirrors the finishing test in selectItem, so the arrow is
	 * hidden on rows that will finish.
	 */
	class SelectionAdapter extends BaseAdapter {
		private final List<? extends SelectionItem<?>> items;
		private final SelectionItem<?> selectedItem;

		public SelectionAdapter(List<? extends SelectionItem<?>> items, SelectionItem<?> selected) {
			this.items = items;
			this.selectedItem = selected;
		}

		public int getCount() {
			return items == null ? 0 : items.size();
		}

		public Object getItem(int position) {
			return getItemAt(position);
		}

		public SelectionItem<?> getItemAt(int position) {
			return items == null ? null : items.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			SelectionViewHolder holder = null;

			if (convertView == null) {
				convertView = LayoutInflater.from(context3).inflate(
						R.layout.item_bottom_listview, null);

				holder = new SelectionViewHolder();
				holder.titleView = (TextView) convertView.findViewById(R.id.tv);
				holder.arrowView = (ImageView) convertView
						.findViewById(R.id.go_img);
				holder.iconView = (ImageView) convertView.findViewById(R.id.icon);
				holder.checkView = (ImageView) convertView
						.findViewById(R.id.select_img);
				convertView.setTag(holder);
			} else {
				holder = (SelectionViewHolder) convertView.getTag();
			}

			SelectionItem<?> item = getItemAt(position);
			if (holder != null && item != null) {
				if (item.isLastLevel() || (maxLevel -1 ) == item.getLevel()) {
					holder.arrowView.setVisibility(View.GONE);
				} else {
					holder.arrowView.setVisibility(View.VISIBLE);
				}

				// Rows are matched to the selection by title, and only when both wrap a non-null
				// object, so the back row, which wraps null, never gets the check.
				if (selectedItem != null
						&& selectedItem.getItem() != null
						&& item.getItem() != null
						&& item.getItemTitle().equals(
							selectedItem.getItemTitle())) {
					holder.checkView.setVisibility(View.VISIBLE);
				} else {
					holder.checkView.setVisibility(View.GONE);
				}

				holder.titleView.setText(item.getItemTitle());
				// Rows with no icon hide the image view, so a recycled row does not keep an
				// earlier icon.
				if (item.getItemIcon() != null) {
					holder.iconView.setVisibility(View.VISIBLE);
					holder.iconView.setImageBitmap(item.getItemIcon());
				} else {
					holder.iconView.setVisibility(View.GONE);

				}
			}

			return convertView;
		}

		private class SelectionViewHolder {
		    TextView titleView;
		    ImageView arrowView;
		    ImageView iconView;
		    ImageView checkView;
		}

	}

	/**
	 *
	 * listener for selection result
	 *
	 */
	public interface OnSelectionListener {
		public void onItemSelected(SelectionItem<?> selected);
		public void onItemsChanged(List<SelectionItem<?>> history);
	}

	/**
	 * Calls getNextLevelFromNetwork on a background thread and passes the result to showItems on
	 * the main thread; a null result leaves the list unchanged because showItems ignores null
	 * children.
	 */
	private class LoadNextLevelTask extends AsyncTask<Void, Void, List<? extends SelectionItem<?>> > {
		final SelectionItem<?> item;

		public LoadNextLevelTask(SelectionItem<?> item) {
			this.item = item;
		}

		@Override
		protected List<? extends SelectionItem<?>> doInBackground(Void... params) {
			return loadNextLevel(params);
		}

		protected List<? extends SelectionItem<?>> loadNextLevel(Void... params) {
			return item.getNextLevelFromNetwork(context3);
		}

		@Override
		protected void onPostExecute(List<? extends SelectionItem<?>> result) {
			deliverItems(result);
		}

		/**
		 * Runs the base onPostExecute, then shows the result as the children of the item this task
		 * was created for.
		 */
		protected void deliverItems(List<? extends SelectionItem<?>> result) {
			super.onPostExecute(result);
			showItems(item, result);
		}
	}

	/**
	 * List-only row for going up a level: it wraps no object, never counts as last level and
	 * reports no children, and selectItem catches it before any drill-down.
	 */
	private static class BackSelectionItem<T> extends SelectionItem<T> {
		final Context context;

		public BackSelectionItem(Context context, SelectionItem<T> parent, int level) {
			super(null, parent, level);
			this.context = context;
		}

		@Override
		public Bitmap getItemIcon() {
			// Decodes the arrow_back resource on every call, and the adapter calls this for each
			// bound back row.
			return BitmapFactory.decodeResource(context.getResources(), R.mipmap.arrow_back);
		}

		@Override
		public String getItemTitle() {
			return "返回上一级";
		}

		@Override
		public boolean isLastLevel() {
			return false;
		}

		@Override
		public List<? extends SelectionItem<T>> getNextLevel(Context context) {
			return null;
		}

		@Override
		public List<? extends SelectionItem<T>> getNextLevelFromNetwork(Context context) {
			return null;
		}

	}
}
