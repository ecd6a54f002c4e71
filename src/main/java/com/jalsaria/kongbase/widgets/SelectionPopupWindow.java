/*
 * Drop-down popup that shows a SelectionItem tree as a set of lists, one ListView per level, and
 * reports the final pick to an OnPopupResultListener. populate wires a single click handler into
 * every list, then either redraws the lists from the saved path or starts from the root. A tap
 * records the choice in that level's LevelAdapter and in path, then finishes or loads the next
 * level, either at once or via LoadLevelTask. onLevelLoaded drops loaded results for items that
 * are no longer selected, and showLevelList fills one list and hides every deeper one.
 */
package com.jalsaria.kongbase.widgets;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalsaria.kongbase.R;
import com.jalsaria.kongbase.data.SelectionItem;

import java.util.ArrayList;
import java.util.List;

public class SelectionPopupWindow extends PopupWindow {
	private SelectionItem<?> rootItem;
	/**
	 * Items selected so far, trimmed and extended by updatePath; restorePath redraws the lists
	 * from it.
	 */
	private ArrayList<SelectionItem<?>> path;
	private int maxLevel;
	private List<ListView> listViews;
	private LinearLayout container;
	private OnPopupResultListener listener;
	private Context context;

	private int[] colors;
	private int colorStep;

	/**
	 * Walks from item to its parent while both wrap equal objects, so it returns the highest item
	 * in such a repeated chain; e.g. C under B under A, with C and B wrapping X and A wrapping Y,
	 * yields B. The loop stops after at most maxLevel + 1 steps.
	 */
	public static SelectionItem<?> collapseToLevel(SelectionItem<?> item, int maxLevel) {
		SelectionItem<?> selected = item;
		int collapse = 0;
		while (selected != null && selected.getItem() != null && selected.getParent() != null && selected.getItem().equals(selected.getParent().getItem())) {
			selected = selected.getParent();
			collapse++;
			if (collapse > maxLevel) {
				break;
			}
		}
		return selected;
	}

	@Override
	public void dismiss() {
		super.dismiss();

		if (listener != null) listener.onDismiss();
	}

	/**
	 * Removes every entry at index selected.getLevel() + 1 or above, then appends; e.g. with five
	 * entries and a level-1 pick, indices 4, 3 and 2 are removed and the pick becomes index 2.
	 */
	public void updatePath(SelectionItem<?> selected) {
		for (int i = path.size() - 1; i >= selected.getLevel() + 1; i--) {
			path.remove(i);
		}

		path.add(selected);
	}

	@Override
	public void showAsDropDown(View anchor) {
		// Lists and click handlers are rebuilt on every showing, so the popup follows the current
		// path.
		populate();

		super.showAsDropDown(anchor);
	}

	public void populate() {
		container.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				dismiss();
			}
		});

		AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Each list has its own LevelAdapter, so the adapter found here identifies the
				// level that was tapped.
				LevelAdapter adapter = (LevelAdapter) parent.getAdapter();
				SelectionItem<?> tmp = adapter.getItemAt(position);
				// Updates the highlighted row and path before the next level loads, which lets
				// onLevelLoaded reject results for earlier picks.
				adapter.select(tmp);
				adapter.notifyDataSetChanged();

				SelectionItem<?> selected = adapter.getItemAt(position);
				if (selected != null) {
					// With maxLevel 3, a pick at level 2 finishes even if it has children.
					if (selected.isLastLevel() || maxLevel - 1 == selected.getLevel()) {
						finishWithResult(selected);
					} else {
						loadChildren(selected);
					}
				}
			}
		};

		for (ListView lv : listViews) {
			lv.setOnItemClickListener(itemClickListener);
		}

		// Saved selections are redrawn only if the first one has children at hand; otherwise the
		// popup starts over from the root.
		if (path.size() > 0 && path.get(0).getNextLevel(context) != null) {
			restorePath();
		} else {
			loadChildren(rootItem);
		}
	}

	private void loadChildren(SelectionItem<?> selected) {
		List<? extends SelectionItem<?>> children;

		// A null list means the children must be fetched with LoadLevelTask; an empty list
		// finishes at once through onLevelLoaded.
		children = selected.getNextLevel(context);
		if (children != null) {
			onLevelLoaded(selected, children);
		} else {
			new LoadLevelTask(selected).execute();
		}
	}

	private void restorePath() {
		// Each saved item's children go to the list for the next level; the walk stops at the
		// first item whose children are not at hand, leaving deeper lists untouched.
		for (int i = 0; i < path.size(); i++) {
			List<? extends SelectionItem<?>> children = path.get(i).getNextLevel(context);

			if (children == null) {
				break;
			}

			showLevelList(path.get(i).getLevel() + 1, children);
		}
	}

	private void onLevelLoaded(SelectionItem<?> selected, List<? extends SelectionItem<?>> children) {
		// ignore results for an item that is no longer the selected one at its level
		if (selected != null && listViews != null && listViews.size() > selected.getLevel() ) {
			if (selected.getLevel() >= 0) {
				if (!selected.equals(((LevelAdapter)(listViews.get(selected.getLevel())).getAdapter()).getSelectedItem())) {
					return;
				}
			}

			// A null list changes nothing; an empty one makes the item the result.
			if (children != null) {
				if (children.size() == 0) {
					finishWithResult(selected);
				} else {
					showLevelList(selected.getLevel() + 1, children);
				}
			}
		}
	}

	private void finishWithResult(SelectionItem<?> selected) {
		selected = collapseToLevel(selected, maxLevel);

		if (listener != null) listener.onResult(selected);

		dismiss();
	}

	/**
	 * The highlighted row comes from path at level + 1 if present, from the root item when path is
	 * empty, and from the last path entry otherwise; levels with no matching ListView are ignored.
	 */
	private void showLevelList(int level, List<? extends SelectionItem<?>> children) {
		if (listViews != null && level < listViews.size()) {
			SelectionItem<?> selected = null;

			if (path.size() > 0 && path.size() > level + 1) {
				selected = path.get(level + 1);
			} else if (path.size() == 0) {
				selected = rootItem;
			} else {
				selected = path.get(path.size() - 1);
			}

			LevelAdapter adapter = new LevelAdapter(context, children, level, selected);
			listViews.get(level).setAdapter(adapter);
			listViews.get(level).setVisibility(View.VISIBLE);
			// Deeper lists are hidden because their contents belonged to an earlier choice.
			for (int i = level + 1; i < listViews.size(); i++) {
				listViews.get(i).setVisibility(View.GONE);
			}
		}
	}

	public class LevelAdapter extends BaseAdapter {
		private final List<? extends SelectionItem<?>> items;
		private final Context context;
		private SelectionItem<?> selectedItem;
		private int colorA;
		private int colorB;

		public LevelAdapter(Context context, List<? extends SelectionItem<?>> items, int level, SelectionItem<?> selected) {
			this.context = context;
			this.items = items;

			// Each deeper level is shaded darker by colorStep; e.g. colors[0] 240 and colorStep 10
			// give level 2 a selected shade of 230 and others 220, grey because all three channels
			// match.
			int delta = (level - 1) * colorStep;
			int r = colors[0] - delta;
			int g = colors[0] - delta;
			int b = colors[0] - delta;

			colorA = Color.argb(0xff, r, g, b);
			colorB = Color.argb(0xff, r - colorStep, g - colorStep, b - colorStep);
			selectedItem = selected;
		}

		public int getCount() {
			return items == null ? 0 : items.size();
		}

		public Object getItem(int position) {
			return getItemAt(position);
		}

		public SelectionItem<?> getItemAt(int position) {
			return items.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public SelectionItem<?> getSelectedItem() {
			return selectedItem;
		}

		public void select(SelectionItem<?> item) {
			this.selectedItem = item;
			updatePath(item);
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;

			if (convertView == null) {
				LayoutInflater inflator = LayoutInflater.from(context);
				view = inflator.inflate(R.layout.item_list, null);
			}

			SelectionItem<?> selection = getItemAt(position);
			String name = selection.getItemTitle();
			((TextView)view).setText(name);

			// Rows are matched to the selection by wrapped object; with no selection, the first
			// row gets the highlight shade.
			if (selectedItem != null && selectedItem.getItem() != null) {
				view.setBackgroundColor(selectedItem.getItem().equals(selection.getItem()) ? colorA : colorB);
			} else {
				view.setBackgroundColor((position == 0) ? colorA : colorB);
			}

			return view;
		}
	}

	public interface OnPopupResultListener {
		public void onResult(SelectionItem<?> selected);
		public void onDismiss();
	}

	/**
	 * Fetches an item's children off the main thread and hands them to onLevelLoaded, which
	 * discards them if another item has since been picked at that level.
	 */
	private class LoadLevelTask extends AsyncTask<Void, Void, List<? extends SelectionItem<?>> > {
		final SelectionItem<?> item;

		public LoadLevelTask(SelectionItem<?> item) {
			this.item = item;
		}

		@Override
		protected List<? extends SelectionItem<?>> doInBackground(Void... params) {
			return loadLevel(params);
		}

		protected List<? extends SelectionItem<?>> loadLevel(Void... params) {
			return item.getNextLevelFromNetwork(context);
		}

		@Override
		protected void onPostExecute(List<? extends SelectionItem<?>> result) {
			deliverLevel(result);
		}

		protected void deliverLevel(List<? extends SelectionItem<?>> result) {
			super.onPostExecute(result);
			onLevelLoaded(item, result);
		}
	}
}
