/*
 * Shows a bottom-sheet list for picking an area from a CityArea tree one level at a time, and
 * reports the pick to an OnCityAreaSelectedListener. Callers chain configure, setListener and then
 * showFromRoot. drillDown walks down from an area, skipping levels that hold a single child, and
 * showAreaList fills the list, whose taps go to selectArea. The history list and currentLevel are
 * shared by forward taps and the back button, which pops history to return to a parent's list.
 * notifySelected closes the dialog and hands the listener both the chosen area and the whole
 * history.
 */
package com.jalsaria.kongbase.widgets;

import android.content.Context;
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
import com.jalsaria.kongbase.data.CityArea;
import com.jalsaria.kongkong.widgets.bottomview.BaseBottomDialog;

import java.util.ArrayList;
import java.util.List;

public class CityAreaDialog extends BaseBottomDialog {
    protected AbsListView listView;
    TextView titleView;
    TextView cancelView;
    TextView backView;

    /**
     * Kept from the constructor and used by CityAreaAdapter to inflate rows.
     */
    protected Context context2 = null;

    private OnCityAreaSelectedListener listener;
	private CityArea rootArea;
	protected int maxLevel;
	protected CityArea selectedArea;
	/**
	 * Number of taps handled by selectArea, compared with maxLevel to decide when to finish; the
	 * back button lowers it by one per click.
	 */
	protected int currentLevel;
	/**
	 * Areas entered so far, in order, each added at most once; the back button pops from its end
	 * and the listener receives this same list on selection.
	 */
	protected List<CityArea> history = new ArrayList<CityArea>();


	public CityAreaDialog(Context context) {
		super(context, R.style.BottomViewTheme_Defalut, null);
		this.inflateContent(getLayoutId());
		this.setAnimations(R.style.BottomToTopAnim);
		this.context2 = context;

		View content = getContentView();
		if (content == null) return;

        listView = (AbsListView)content.findViewById(R.id.bottom_list);
        titleView = (TextView)content.findViewById(R.id.bottom_title);
        cancelView = (TextView)content.findViewById(R.id.bottom_cancel);
        cancelView.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View arg0) {
                dismiss();
            }
        });
        backView = (TextView) content.findViewById(R.id.bottom_back);
        backView.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View arg0) {
                // Does nothing when there is no history; otherwise it pops the last entered area
                // and redisplays the list holding it and its siblings.
                if(history!=null && history.size()>0){
                    CityArea ar = history.get(history.size()-1);
                    history.remove(history.size()-1);
                    currentLevel--;
                    // If the popped area was its parent's only child, drillDown reached it by
                    // skipping, so one more entry is popped to land on a list the user actually
                    // saw; e.g. history [province, onlyCity] pops onlyCity, then province, and
                    // shows province's siblings.
                    if(ar.getParent().getChildren().size()==1 && history.size()>0){
                        ar = history.get(history.size()-1);
                        history.remove(history.size()-1);
                    }
                    CityAreaDialog.this.showAreaList(ar.getParent(), ar.getParent().getChildren());
                }
            }
        });
    }

	protected int getLayoutId() {
        return R.layout.bottom_list;
	}

	/**
	 * Chainable; a null or empty title leaves whatever text the title view already shows.
	 */
	public CityAreaDialog setTitle(String title) {
	    if (!TextUtils.isEmpty(title)) {
	        titleView.setText(title);
	    }
		return this;
	}

	/**
	 * Resets currentLevel and clamps maxLevel into 1..3, so 5 becomes 3 and 0 or a negative value
	 * becomes 1; it must run before showFromRoot, which drills from rootArea.
	 */
	public CityAreaDialog configure(CityArea root, int maxLevel, CityArea selected) {
		this.maxLevel = maxLevel;
		this.rootArea = root;
		this.selectedArea = selected;
		this.currentLevel = 0;

		if (this.maxLevel > 3)
			this.maxLevel = 3;

		if (this.maxLevel <= 0)
			this.maxLevel = 1;

		return this;
	}

	public CityAreaDialog setListener(OnCityAreaSelectedListener listener) {
		this.listener = listener;
		return this;
	}

	public CityAreaDialog showFromRoot() {
		drillDown(rootArea);

		return this;
	}




	/**
	 * Recurses through chains of single-child areas, recording each only child in history, and
	 * shows the first area with zero or several children; an area whose children are null shows
	 * nothing.
	 */
	private void drillDown(CityArea area) {
		if (area == null) return;

		@SuppressWarnings("unchecked")
		List<CityArea> children = area.getChildren();
		if (children != null && children.size() == 1) {
			if(!history.contains(children.get(0))){
				history.add(children.get(0));
			}
			drillDown(children.get(0));
		} else if (children != null) {
			showAreaList(area, children);
		}
	}

	private void showAreaList(CityArea area, List<CityArea> children) {
		if (area == null || children == null)
			return;

		// An area without a parent is the top level, so there is nothing to go back to.
		if(area.getParent()==null){
			backView.setVisibility(View.GONE);
		}else{
			backView.setVisibility(View.VISIBLE);
		}

		// An area with no children counts as the final choice, so reaching a leaf through
		// single-child skipping ends the dialog without a tap.
		if (children.size() == 0) {
			notifySelected(area);
		} else {
			if (listView != null) {
				showAdapter(children);
				// Taps resolve through the adapter just set, via getItemAtPosition, so each click
				// maps to the level now on screen.
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						CityArea selected = (CityArea) parent.getItemAtPosition(position);
						selectArea(selected);
					}

				});
			}
		}
	}

	/**
	 * Each tap raises currentLevel; with maxLevel 2 the first tap makes it 1 and drills down, and
	 * the second makes it 2 and finishes even if the area has children.
	 */
	protected void selectArea(CityArea selected) {
		if (selected == null)
			return;
		if(!history.contains(selected)){
			history.add(selected);
		}
		currentLevel++;
		if (selected.isLastLevel() || currentLevel >= maxLevel) {
			notifySelected(selected);
		} else {
			drillDown(selected);
		}
	}

	protected void showAdapter(List<CityArea> list) {
		listView.setAdapter(new CityAreaAdapter(list, selectedArea));
	}

	/**
	 * The dialog is dismissed before the listener runs; with no listener set the selection is
	 * dropped.
	 */
	private void notifySelected(CityArea selected) {
		this.dismiss();
		if (listener != null){
			listener.onAreaSelected(selected);
			listener.onAreasChanged(history);
		}
	}

	/**
	 * Renders one level of areas, putting a check on the row whose id equals the preselected
	 * area's id and an arrow on rows that are not last-level.
	 */
	class CityAreaAdapter extends BaseAdapter {
		private final List<CityArea> areas;
		private final CityArea selectedArea;

		public CityAreaAdapter(List<CityArea> areas, CityArea selectedArea) {
			this.areas = areas;
			this.selectedArea = selectedArea;
		}

		public int getCount() {
			return areas == null ? 0 : areas.size();
		}

		public Object getItem(int position) {
			return getAreaAt(position);
		}

		public CityArea getAreaAt(int position) {
			return areas == null ? null : areas.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			CityAreaViewHolder holder = null;

			// Rows are recycled: the holder is built once per inflated view and stored as its tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(context2).inflate(
						R.layout.item_bottom_listview, null);

				holder = new CityAreaViewHolder();
				holder.nameView = (TextView) convertView.findViewById(R.id.tv);
				holder.arrowView = (ImageView) convertView
						.findViewById(R.id.go_img);
				holder.iconView = (ImageView) convertView.findViewById(R.id.icon);
				holder.checkView = (ImageView) convertView
						.findViewById(R.id.select_img);
				convertView.setTag(holder);
			} else {
				holder = (CityAreaViewHolder) convertView.getTag();
			}

			CityArea area = getAreaAt(position);
			if (holder != null && area != null) {
				if (area.isLastLevel()) {
					holder.arrowView.setVisibility(View.GONE);
				} else {
					holder.arrowView.setVisibility(View.VISIBLE);
				}

				if (selectedArea != null
						&& area.getId().equals(selectedArea.getId())) {
					holder.checkView.setVisibility(View.VISIBLE);

				} else {
					holder.checkView.setVisibility(View.GONE);
				}

				holder.nameView.setText(area.getName());
				// Area rows never show an icon.
				holder.iconView.setVisibility(View.GONE);

			}

			return convertView;
		}

		private class CityAreaViewHolder {
		    TextView nameView;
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
	public interface OnCityAreaSelectedListener {
		public void onAreaSelected(CityArea selected);
		public void onAreasChanged(List<CityArea> history);
	}
}
