/*
 * Shows a cascading picker in a popup, with one ListView column per hierarchy level, where picking
 * an item in a column fills the next column with that item's children. The children come from the
 * item's cached next level. If that is null, they come from a background network fetch, whose
 * result is dropped if the user has since picked something else in that column. selectedItems
 * holds the chosen path, root first, and the adapters trim and extend it on each click. Call
 * setData before showAsDropDown, because setLayout rebuilds the columns from the root and that
 * path; reaching a leaf or the last column reports the item and dismisses.
 */
package com.jalsaria.kongbase.widgets;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.KeyEvent;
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
import com.jalsaria.kongkong.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PopupListView extends PopupWindow{
    private SelectionItem<?> root;
    /**
     * addSelected puts an item of level L at index L+1 when the list already holds at least L+1
     * entries, so index 0 stays the root.
     */
    private ArrayList<SelectionItem<?>> selectedItems = new ArrayList<SelectionItem<?>>();
    private onItemSelectListener listener;
    private List<ListView>listViews;
    public interface onItemSelectListener {
        public void onItemSelected(SelectionItem<?> pos);
        public void onCancel();
    }

    private Context context;
    private LinearLayout contentView;
    private int maxLevel;

    public PopupListView(Context context) {
        super(context);
    }

    /**
     * Base colour of the first column; each deeper column is darker by colorDiff per channel, so
     * column 2 gets a red of 0xF2 - 0x14 = 0xDE.
     */
    private final int[] startColorRgb = {0xF2, 0xF2, 0xEF};
    private int colorDiff = 0x0A;
    public PopupListView(Context context, int width, int height, int maxLevel) {
        // The popup is focusable, so key events reach the content view; the first down press of
        // the back key dismisses the popup and is consumed.
        super(LayoutInflater.from(context).inflate(R.layout.popup_layout, null), width, height, true);
        getContentView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean result = false;
                if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (isShowing()) {
                        dismiss();
                    }
                    result = true;
                }

                return result;
            }
        });
        this.context = context;
        this.maxLevel = maxLevel;
        // Zero or negative levels are raised to 1, so there is always at least one column.
        if (this.maxLevel <= 0) this.maxLevel = 1;
        contentView = (LinearLayout) this.getContentView();
        initListViews();
    }

    private void initListViews() {
        listViews = new ArrayList<ListView>();
        for (int i=0; i<maxLevel; i++) {
            // Column i is darkened by colorDiff * i; width 0 with weight 1 makes the columns share
            // the layout's space equally.
            ListView listView = getListView(1, colorDiff * i);

            contentView.addView(listView);
            listViews.add(listView);
        }
    }

    private ListView getListView(int weight, int colorOffset) {
        ListView listView = new ListView(context);
        listView.setBackgroundColor(Color.argb(0xFF, startColorRgb[0]-colorOffset, startColorRgb[1]-colorOffset, startColorRgb[2]-colorOffset));
        listView.setDrawingCacheBackgroundColor(0x00000000);
        listView.setDividerHeight(ScreenUtils.dip2px(0.5f));
        android.widget.LinearLayout.LayoutParams lp =
                new android.widget.LinearLayout.LayoutParams(0, android.widget.LinearLayout.LayoutParams.MATCH_PARENT, weight);
        listView.setLayoutParams(lp);
        return listView;
    }

    /**
     * Climbs from value through parents whose item equals the child's item and returns the highest
     * such ancestor. For example, a leaf that repeats its parent's item, whose own item repeats
     * the grandparent's, returns the grandparent. The i check stops the climb after at most
     * maxLevel + 1 steps.
     */
    public static SelectionItem<?> getTopMirrorItem(SelectionItem<?> value, int maxLevel) {
        int i = 0;
        while (value != null && value.getItem() != null && value.getParent() != null && value.getItem().equals(value.getParent().getItem())) {
            value = value.getParent();
            i++;
            if (i > maxLevel) break;
        }
        return value;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (listener != null) {
            listener.onCancel();
        }
    }

    public void setData(SelectionItem<?> root) {
        this.root = root;
        // The path is seeded with root only when it is empty, so a path already built by
        // setDefaultSelectedData is kept.
        if (this.selectedItems.size() == 0)
            this.selectedItems.add(root);
    }

    public void setListener(onItemSelectListener listener) {
        this.listener = listener;
    }

    public ArrayList<SelectionItem<?>> getSelected() {
        return selectedItems;
    }

    public void addSelected(SelectionItem<?> selected) {
        // Drops the entries above index level, then appends the item, so a pick in an earlier
        // column discards the deeper picks. With four entries and a level-1 item, indices 3 and 2
        // go and the item lands at index 2.
        for(int i = selectedItems.size()-1; i >= selected.getLevel()+1; i--)
            selectedItems.remove(i);
        selectedItems.add(selected);
    }

    public void setDefaultSelectedData(SelectionItem<?> selected) {
        // Rebuilds the path to the node whose getItem equals selected's. doInitSelectedPath adds
        // the matches deepest first, root is appended last, and the reverse gives root-first
        // order. If nothing matches, only root remains; a null selected or item leaves the path
        // empty. The search starts from root, so setData must come first.
        this.selectedItems.clear();

        if (selected != null && selected.getItem() != null) {
            doInitSelectedPath(root, selected);
            this.selectedItems.add(root); // Add root here
            Collections.reverse(this.selectedItems);
        }
    }

    private boolean doInitSelectedPath(SelectionItem<?> parent, SelectionItem<?> selected) {
        // Depth-first search that only uses cached next levels; a null next level ends that
        // branch. Branches deeper than the target's level are cut. A child is added after its
        // subtree reports the match, so the list fills from the match upward, and a match at the
        // root adds nothing.
        if(parent == null || parent.getLevel() > selected.getLevel()) return false;
        if(selected.getItem().equals(parent.getItem())) return true;

        //walk all the way down
        if(parent.getNextLevel(this.context) == null) {
            return false;
        }
        for(SelectionItem<?> p:parent.getNextLevel(this.context)) {
            if(doInitSelectedPath(p, selected)) {
                selectedItems.add(p);
                return true;
            }
        }
        return false;
    }

    @Override
    public void showAsDropDown(View anchor) {
        // The listeners and column data are rebuilt each time the popup is shown.
        setLayout();
        super.showAsDropDown(anchor);
    }

    public void setLayout() {
        // Clicks on the content view that the rows do not take close the popup.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos,
                                    long id) {
                PopupListAdapter adapter = (PopupListAdapter)parent.getAdapter();
                // setSelected also updates selectedItems through addSelected before the next
                // column is filled.
                adapter.setSelected(adapter.getItem(pos));
                adapter.notifyDataSetChanged();

                SelectionItem<?>item = adapter.getItem(pos);
                if(item != null) {
                    // The pick ends when the item has no further level or sits in the last column,
                    // for example level 2 when maxLevel is 3.
                    if(item.isLastLevel() || maxLevel - 1 == item.getLevel()) {
                        onLastLevelItemSelected(item);
                    }
                    else {
                        setListViewData(item);
                    }
                }
            }
        };

        for(ListView listView:this.listViews) {
            listView.setOnItemClickListener(onItemClickListener);
        }

        // Init list view data
        if( selectedItems.size()>0
                && selectedItems.get(0).getNextLevel(this.context) != null) {
            // The path's first entry has cached children, so every column along the path is
            // rebuilt without fetching; otherwise only the root's column is loaded, from the
            // network if needed.
            initListViewData();
        } else {
            setListViewData(root);
        }
    }

    private void setListViewData(SelectionItem<?> item) {
        // Uses the cached children when present and otherwise fetches them on an AsyncTask; both
        // routes end in onNextLevelDataArrived.
        List<? extends SelectionItem<?>>next = item.getNextLevel(this.context);
        if(next != null) {
            onNextLevelDataArrived(item, next);
        }
        else {
            new getNextLevelTask(item).execute();
        }
    }

    private void initListViewData() {
        // Fills column level+1 for each path entry in order and stops at the first entry without
        // cached children. Each updateNextLevel call hides the deeper columns, and later
        // iterations show them again.
        for(int i=0; i<this.selectedItems.size(); i++) {
            List<? extends SelectionItem<?>> next = selectedItems.get(i).getNextLevel(this.context);
            if(next == null) break;
            updateNextLevel(selectedItems.get(i).getLevel()+1, next);
        }
    }

    /**
     * doInBackground runs the network fetch off the main thread, and onPostExecute passes the
     * result back on it.
     */
    private class getNextLevelTask extends AsyncTask<Void, Void, List<? extends SelectionItem<?>>> {
        final SelectionItem<?> item;

        public getNextLevelTask(SelectionItem<?> item) {
            this.item = item;
        }

        @Override
        protected List<? extends SelectionItem<?>> doInBackground(Void... params) {
            return item.getNextLevelFromNetwork(PopupListView.this.context);
        }

        @Override
        protected void onPostExecute(List<? extends SelectionItem<?>> result) {
            super.onPostExecute(result);
            onNextLevelDataArrived(item, result);
        }
    }

    private void onNextLevelDataArrived(SelectionItem<?>item, List<? extends SelectionItem<?>> next) {
        // Drops the data when the item's level has no column. For levels 0 and up, it also drops
        // the data unless that column's adapter still marks this item as selected, so a slow fetch
        // cannot overwrite a newer pick. An empty list makes the item a leaf and ends the pick; a
        // null list does nothing.
        if(item == null || listViews == null || listViews.size() <= item.getLevel())
            return;
        if(item.getLevel() >=0 ) {
            final ListView listView = (ListView)this.listViews.get(item.getLevel());
            PopupListAdapter adapter = (PopupListAdapter)listView.getAdapter();
            SelectionItem<?> cur_selected = adapter.getSelected();
            if(!item.equals(cur_selected))
                return;
        }
        if(next != null) {
            if(next.size() == 0)
                onLastLevelItemSelected(item);
            else
                updateNextLevel(item.getLevel()+1, next);
        }
    }

    private void onLastLevelItemSelected(SelectionItem<?>item) {
        // The item is replaced by its highest ancestor that carries the same item before it is
        // reported.
        item = getTopMirrorItem(item, maxLevel);
        if (listener != null)
            listener.onItemSelected(item);
        dismiss();
    }

    private void updateNextLevel(int level, List<? extends SelectionItem<?>> next) {
        if(listViews == null || level >= this.listViews.size()){
            return;
        }
        // The highlighted row is the path entry at level+1 if there is one, the root if the path
        // is empty, and otherwise the last path entry.
        SelectionItem<?> selected = null;
        if(this.selectedItems.size() > 0 && selectedItems.size() > level + 1 )
            selected = this.selectedItems.get(level+1);
        else if(this.selectedItems.size() == 0)
            selected = this.root;
        else
            selected = this.selectedItems.get(this.selectedItems.size() - 1);
        PopupListAdapter popAdapter = new PopupListAdapter(context, next, level, selected);
        this.listViews.get(level).setAdapter(popAdapter);
        this.listViews.get(level).setVisibility(View.VISIBLE);

        // Deeper columns are hidden because they held the children of the previous pick.
        for(int i=level+1; i<this.listViews.size(); i++)
            this.listViews.get(i).setVisibility(View.GONE);
    }

    public class PopupListAdapter extends BaseAdapter{

        private final Context ctx;
        private final List<? extends SelectionItem<?>> list;
        private SelectionItem<?> selected;
        private int mSelectedColor, mUnSelectedColor;

        public PopupListAdapter(Context ctx, List<? extends SelectionItem<?>> list, int level, SelectionItem<?> selected) {
            this.ctx = ctx;
            this.list = list;
            // Unselected rows match the column's own background and the selected row is one step
            // lighter. At level 1 the offset is 0, so the selected row is F2F2EF and unselected
            // rows are E8E8E5, which is column 1's background.
            int offset = (level -1) * colorDiff;
            int red = startColorRgb[0]-offset;
            int green = startColorRgb[1]-offset;
            int blue = startColorRgb[2]-offset;
            mSelectedColor = Color.argb(0xFF, red, green, blue);
            mUnSelectedColor = Color.argb(0xFF, red - colorDiff, green - colorDiff, blue - colorDiff);
            this.selected = selected;
        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public SelectionItem<?> getItem(int pos) {
            return list.get(pos);
        }

        @Override
        public long getItemId(int id) {
            return id;
        }

        public SelectionItem<?> getSelected() {
            return selected;
        }

        public void setSelected(SelectionItem<?> value) {
            this.selected = value;
            addSelected(this.selected);
        }

        public List<? extends SelectionItem<?>> getList() {
            return this.list;
        }

        @Override
        public View getView(int pos, View convertView, ViewGroup parent) {
            if(convertView == null) {
                // The inflated item_list view is cast to TextView below, so its root view must be
                // a TextView.
                convertView = LayoutInflater.from(ctx).inflate(R.layout.item_list, null);
            }

            SelectionItem<?> item = getItem(pos);
            ((TextView)convertView).setText(item.getItemTitle());
            // Rows are matched by comparing getItem values; when there is no selection, the first
            // row is highlighted.
            if(selected == null || selected.getItem() == null)
                convertView.setBackgroundColor((pos == 0) ? mSelectedColor : mUnSelectedColor);
            else
                convertView.setBackgroundColor(selected.getItem().equals(item.getItem()) ? mSelectedColor : mUnSelectedColor);
            return convertView;
        }

    }
}
