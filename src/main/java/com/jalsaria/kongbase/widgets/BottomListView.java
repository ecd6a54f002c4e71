/*
 * Shows a bottom dialog that steps through a SelectionItem tree. Children come from getNextLevel
 * or, when that returns null, from getNextLevelFromNetwork on an AsyncTask, whose result is
 * delivered on the UI thread to onNextLevelDataArrived. When the parent's level is 0 or more, each
 * listed level is prefixed with a synthetic UpperLevelItem row that moves back up. A row counts as
 * final when isLastLevel is true or its level equals maxLevel - 1. The dialog then dismisses and
 * reports PopupListView.getTopMirrorItem(item, maxLevel) together with selectedList.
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

public class BottomListView extends BaseBottomDialog {
    protected Context context = null;
    /**
     * Path of tapped rows in tap order; going up through the back row trims it, and the whole list
     * is passed to onItemsSelected.
     */
    protected List<SelectionItem<?>> selectedList = new ArrayList<>();
    protected AbsListView bottomlist;
    TextView tvtitle;
    TextView cancel;
    protected SelectionItem<?> selected;
    /**
     * Kept in 1..3 by setData. A row at level maxLevel - 1 is treated as final, so this value caps
     * how deep the dialog goes.
     */
    protected int maxLevel;
    private SelectionItem<?> root;
    private onItemSelectListener listener;

    /**
     * Inflates the layout first, then looks up the list, title and cancel views; moving upward is
     * done with an extra list row rather than a button.
     */
    public BottomListView(Context c) {
        super(c, R.style.BottomViewTheme_Defalut, null);
        inflateContent(getLayoutId());
        setAnimations(R.style.BottomToTopAnim);
        context = c;

        View contentView = getContentView();
        if (null != contentView) {
            bottomlist = (AbsListView) contentView.findViewById(R.id.bottom_list);
            tvtitle = (TextView) contentView.findViewById(R.id.bottom_title);
                cancel= (TextView) contentView.findViewById(R.id.bottom_cancel);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
        }
    }

    /**
     * Does no inflation or view lookup, so bottomlist, tvtitle and cancel stay null from this
     * constructor.
     */
    public BottomListView(Context c, int theme, View convertView) {
        super(c, theme, convertView);
    }

    protected int getLayoutId() {
        return R.layout.bottom_list;
    }
    public BottomListView setTitle(String title){
        if (!TextUtils.isEmpty(title)){
            tvtitle.setText(title);
        }
        return this;
    }

    /**
     * @param root     数据源
     * @param maxLevel 1 或者 2 (1,2,3)
     */
    public BottomListView setData(SelectionItem<?> root, int maxLevel, SelectionItem<?> selected) {
        // Clamps maxLevel into 1..3, so 7 becomes 3 and 0 becomes 1. Call this before start,
        // because start reads root.
        this.maxLevel = maxLevel;
        this.root = root;
        this.selected = selected;
        if (this.maxLevel > 3) {
            this.maxLevel = 3;
        }
        if (maxLevel <= 0) {
            this.maxLevel = 1;
        }
        return this;
    }

    public BottomListView setListener(onItemSelectListener listener) {
        this.listener = listener;
        return this;
    }

    public BottomListView start() {
        configLevel(root);
        return this;
    }

    private void configLevel(SelectionItem<?> parent) {
        if (parent != null) {
            // A null list from getNextLevel means the children are not available locally, so they
            // are fetched on a background task; an empty list means there are no children.
            List<? extends SelectionItem<?>> nextLevel = parent.getNextLevel(context);
            if (nextLevel != null) {//有数据
                onNextLevelDataArrived(parent, nextLevel);
            } else {//异步获取数据
                // The task keeps the parent and hands the result back on the UI thread.
                // onNextLevelDataArrived ignores a null result, which leaves the current level on
                // screen.
                new getNextLevelTask(parent).execute();
            }
        }
    }

    private void onNextLevelDataArrived(SelectionItem<?> item, List<? extends SelectionItem<?>> nextLevel) {
        if (item != null && nextLevel != null) {
            // With no children, the node itself becomes the final pick.
            if (nextLevel.size() == 0) {  //没有更多数据回调
                onLastLevelItemSelected(item);
            } else if (bottomlist != null) {// 有更多数据
                List<SelectionItem<?>> data=new ArrayList<>();
                // The back row's parent is the listed node and its level matches the children's.
                // For example, a level-0 parent yields level-1 rows plus a level-1 back row at
                // position 0, while a parent with a negative level gets no back row.
                if (item.getLevel()>=0){
                    data.add(new UpperLevelItem<>(context,item,item.getLevel()+1));
                }
                for (SelectionItem<?> i:nextLevel){
                    data.add(i);
                }
                setAdapter(data);
                bottomlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        SelectionItem<?> item = (SelectionItem<?>) parent.getItemAtPosition(position);
                        onItemClicked(item);
                    }
                });
            }
        }
    }

    protected void onItemClicked(SelectionItem<?> item) {
        if (item == null) {
            return;
        } else {
            // The back row's parent is the item whose children are listed. Showing the
            // grandparent's children moves up one level, and nothing happens if there is no
            // grandparent. Going up drops the left item and any later entries from selectedList.
            if (item instanceof UpperLevelItem){
                SelectionItem<?> parentItem = item.getParent();
                if(parentItem !=null){
                    SelectionItem<?> parent = parentItem.getParent();
                    int index = selectedList.indexOf(parentItem);
                    if (parent != null && index >= 0) {
                        selectedList.subList(index, selectedList.size()).clear();
                    }
                    configLevel(parent);
                }
            }else{

                // An equals-based check keeps repeated taps from adding duplicates.
                if (!selectedList.contains(item)) {
                    selectedList.add(item);
                }
                // A row is final when it says so or when it sits at depth maxLevel - 1; with
                // maxLevel 2, a level-1 row ends the dialog even if it has children.
                if (item.isLastLevel() || (maxLevel-1) == item.getLevel()) {//最后一级
                    onLastLevelItemSelected(item);

                } else {
                    configLevel(item);
                }

            }

        }

    }

    /**
     * Each level gets a new adapter with the same preselected item for the check mark.
     */
    protected void setAdapter(List<SelectionItem<?>> data) {
        bottomlist.setAdapter(new MultiLevelItemAdapter(data, selected));
    }

    private void onLastLevelItemSelected(SelectionItem<?> item) {
        // The reported item is the value returned by PopupListView.getTopMirrorItem for this
        // maxLevel, while selectedList holds the rows actually tapped.
        SelectionItem<?> topMirrorItem = PopupListView.getTopMirrorItem(item, maxLevel);
        dismiss();
        if (listener != null) {
            listener.onItemSelected(topMirrorItem);
            listener.onItemsSelected(selectedList);
        }
    }

    class MultiLevelItemAdapter extends BaseAdapter {
        private final List<? extends SelectionItem<?>> list;
        private final SelectionItem<?> selected;

        public MultiLevelItemAdapter(List<? extends SelectionItem<?>> list, SelectionItem<?> selected) {
            this.list = list;
            this.selected = selected;
        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public SelectionItem<?> getItem(int position) {
            return list == null ? null : list.get(position);
        }

        @Override
        public long getItemId(int gpsPosition) {
            return gpsPosition;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                // Newly inflated rows get a ViewHolder tag, and recycled rows reuse that tag.
                convertView = LayoutInflater.from(context).inflate(R.layout.item_bottom_listview, null);
                holder = new ViewHolder();
                holder.tv = (TextView) convertView.findViewById(R.id.tv);
                holder.goImg = (ImageView) convertView.findViewById(R.id.go_img);
                holder.icon = (ImageView) convertView.findViewById(R.id.icon);
                holder.checkedImg = (ImageView) convertView.findViewById(R.id.select_img);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            SelectionItem<?> item = getItem(position);
            if (null != holder && null != item) {
                // Uses the same final-row rule as onItemClicked, so the forward arrow appears only
                // on rows that would open another level.
                if (item.isLastLevel() || (maxLevel-1) == item.getLevel()) { //最后一级
                    holder.goImg.setVisibility(View.GONE);
                } else { //不是最后一级
                    holder.goImg.setVisibility(View.VISIBLE);
                }
                // Matches the preselection by title rather than identity, and only when both rows
                // wrap a non-null item.
                if (null != selected && item.getItem() != null && selected.getItem() != null && item.getItemTitle().equals(selected.getItemTitle())) { //显示选择框
                    holder.checkedImg.setVisibility(View.VISIBLE);
                } else {
                    holder.checkedImg.setVisibility(View.GONE);
                }
                holder.tv.setText(item.getItemTitle());
                // The icon is shown only when getItemIcon returns a bitmap; for the back row, each
                // call decodes the resource again.
                if (item.getItemIcon() != null) {
                    holder.icon.setVisibility(View.VISIBLE);
                    holder.icon.setImageBitmap(item.getItemIcon());
                } else {
                    holder.icon.setVisibility(View.GONE);
                }
            }
            return convertView;
        }

        private class ViewHolder {
            TextView tv;
            ImageView icon;
            ImageView goImg;
            ImageView checkedImg;
        }
    }

    /**
     * Synthetic back row with no next level of its own. onItemClicked recognises it by type before
     * isLastLevel or getNextLevel are consulted.
     */
    private static class UpperLevelItem<T> extends SelectionItem<T> {
        final Context context;

        public UpperLevelItem(Context context, SelectionItem<T> parent, int level) {
            super(null, parent, level);
            this.context = context;
        }

        @Override
        public Bitmap getItemIcon() {
            return BitmapFactory.decodeResource(context.getResources(), R.mipmap.arrow_back);
        }

        @Override
        public String getItemTitle() {
            // Fixed label shown on the back row.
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

    /**
     * Loads one level through getNextLevelFromNetwork off the UI thread; each configLevel call
     * that finds no local data starts a new task.
     */
    private class getNextLevelTask extends AsyncTask<Void, Void, List<? extends SelectionItem<?>>> {
        final SelectionItem<?> item;

        public getNextLevelTask(SelectionItem<?> item) {
            this.item = item;
        }

        @Override
        protected List<? extends SelectionItem<?>> doInBackground(Void... voids) {
            // Runs on the background thread, so this call must not touch views.
            return item.getNextLevelFromNetwork(context);
        }

        @Override
        protected void onPostExecute(List<? extends SelectionItem<?>> result) {
            super.onPostExecute(result);
            // Back on the UI thread, this continues as the synchronous path does, including the
            // final-pick case when the result is empty.
            BottomListView.this.onNextLevelDataArrived(item, result);
        }
    }

    /**
     * Callbacks after the final pick: onItemSelected gets the item from getTopMirrorItem, then
     * onItemsSelected gets the tapped path.
     */
    public interface onItemSelectListener {
        /*返回分类*/
        public void onItemSelected(SelectionItem<?> clickedItem);

        /*返回完整分类数据*/
        void onItemsSelected(List<SelectionItem<?>> itemsList);

        void onCancel();
    }
}
