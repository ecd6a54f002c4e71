/*
 * Shows a bottom dialog that walks a CityArea tree one level at a time. start lists the root's
 * children. Tapping a row either opens that row's children or, for a last-level row, dismisses the
 * dialog and reports the row. selectedList records each tapped row in order, and the back button
 * pops the latest entry and lists that entry's siblings again. setData must run before start, and
 * the listener receives both the final area and the tapped path.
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

public class AreaBottomListView extends BaseBottomDialog {
    protected Context context = null;
    /**
     * Path of rows tapped so far, in tap order; the back button pops its last entry, and the whole
     * list is passed to onItemsSelected.
     */
    protected List<CityArea> selectedList = new ArrayList<>();
    protected AbsListView bottomlist;
    TextView tvtitle;
    TextView cancel;
    TextView back;
    protected CityArea selected;
    protected int maxLevel;
    private CityArea root;
    private OnItemSelectListener listener;

    /**
     * Inflates getLayoutId before looking up views, so a layout returned by an override must still
     * contain the bottom_list, bottom_title, bottom_cancel and bottom_back ids; the cancel and
     * back click handlers are wired here.
     */
    public AreaBottomListView(Context c) {
        super(c, R.style.BottomViewTheme_Defalut, null);
        inflateContent(getLayoutId());
        setAnimations(R.style.BottomToTopAnim);
        context = c;

        View contentView = getContentView();
        if (null != contentView) {
            bottomlist = (AbsListView) contentView.findViewById(R.id.bottom_list);
            tvtitle = (TextView) contentView.findViewById(R.id.bottom_title);
            cancel = (TextView) contentView.findViewById(R.id.bottom_cancel);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
            back = (TextView) contentView.findViewById(R.id.bottom_back);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The last tapped row is the parent of the level now on screen, so removing it
                    // and listing its parent's children returns to the level it was picked from.
                    // Example: after tapping P and then C, C's children are shown; back removes C
                    // and lists P's children, and P stays in selectedList.
                    if(null !=selectedList && selectedList.size() >0){
                        CityArea city = selectedList.get(selectedList.size()-1);
                        selectedList.remove(selectedList.size()-1);
                        initNextLevel(city.getParent(), city.getParent().getChildren());
                    }


                }
            });
        }
    }

    /**
     * Does no inflation or view lookup, so tvtitle, bottomlist, cancel and back are left null by
     * this constructor.
     */
    public AreaBottomListView(Context c, int theme, View convertView) {
        super(c, theme, convertView);
    }

    protected int getLayoutId() {
        return R.layout.bottom_list;
    }

    public AreaBottomListView setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            tvtitle.setText(title);
        }
        return this;
    }

    /**
     * @param root     数据源
     * @param maxLevel 1 或者 2 (1,2,3)
     */
    public AreaBottomListView setData(CityArea root, int maxLevel, CityArea selected) {
        // Clamps maxLevel into 1..3, so 5 becomes 3, and 0 or -2 becomes 1. Call this before
        // start, because start reads root.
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

    public AreaBottomListView setListener(OnItemSelectListener listener) {
        this.listener = listener;
        return this;
    }

    public AreaBottomListView start() {
        configLevel(root);
        return this;
    }

    /**
     * A null parent or a null child list leaves the dialog unchanged.
     */
    private void configLevel(CityArea parent) {
        if (parent != null) {
            List<CityArea> nextLevel = parent.getChildren();
            if (nextLevel != null) {
                initNextLevel(parent, nextLevel);
            }
        }
    }

    private void initNextLevel(CityArea item, List<CityArea> nextLevel) {
        if (item != null && nextLevel != null) {
                // Back is hidden while the listed level belongs to a node without a parent, which
                // is the top of the tree.
                if(null ==item.getParent()){
                    back.setVisibility(View.GONE);
                }else{
                    back.setVisibility(View.VISIBLE);
                }
            // An empty child list means the node itself is the final choice, so it is reported
            // instead of showing an empty list.
            if (nextLevel.size() == 0) {  //没有更多数据回调
                onLastLevelItemSelected(item);
            } else if (bottomlist != null) {// 有更多数据
                setAdapter(nextLevel);
                // The listener is replaced on each level, and clicks resolve the row through the
                // adapter's getItem.
                bottomlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        CityArea item = (CityArea) parent.getItemAtPosition(position);
                        onItemClicked(item);
                    }
                });
            }
        }
    }

    protected void onItemClicked(CityArea item) {
        if (item == null) {
            return;
        } else {
            // Uses equals to skip duplicates, so a row tapped twice is recorded once; after back
            // pops an entry, tapping that row again re-adds it.
            if (!selectedList.contains(item)) {
                selectedList.add(item);
            }
            // A last-level row ends the dialog. Otherwise configLevel lists its children, and a
            // row whose child list is empty is still reported, through initNextLevel.
            if (item.isLastLevel()) {//最后一级
                onLastLevelItemSelected(item);

            } else {
                configLevel(item);
            }

        }

    }

    /**
     * Each level gets a new adapter, and every adapter is given the same preselected area for the
     * check mark.
     */
    protected void setAdapter(List<CityArea> data) {
        bottomlist.setAdapter(new MultiLevelItemAdapter(data, selected));
    }

    /**
     * Dismisses first, then reports the chosen area and the full selectedList, which already holds
     * that area if it was tapped.
     */
    private void onLastLevelItemSelected(CityArea item) {
        dismiss();
        if (listener != null) {
            listener.onItemSelected(item);
            listener.onItemsSelected(selectedList);
        }
    }

    class MultiLevelItemAdapter extends BaseAdapter {
        private final List<CityArea> list;
        private final CityArea selected;

        public MultiLevelItemAdapter(List<CityArea> list, CityArea selected) {
            this.list = list;
            this.selected = selected;
        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public CityArea getItem(int position) {
            return list == null ? null : list.get(position);
        }

        @Override
        public long getItemId(int gpsPosition) {
            // Row ids are simply the positions.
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
            CityArea item = getItem(position);
            if (null != holder && null != item) {
                if (item.isLastLevel()) { //最后一级
                    holder.goImg.setVisibility(View.GONE);
                } else { //不是最后一级
                    holder.goImg.setVisibility(View.VISIBLE);
                }
                // The check mark compares area ids with equals, so whenever selected is set, every
                // listed item needs a non-null getId.
                if (null != selected && item.getId().equals(selected.getId())) { //显示选择框
                    holder.checkedImg.setVisibility(View.VISIBLE);
                } else {
                    holder.checkedImg.setVisibility(View.GONE);
                }
                holder.tv.setText(item.getName());
                // Area rows never show an icon.
                holder.icon.setVisibility(View.GONE);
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
     * Callbacks for the final pick: onItemSelected gets the chosen area and onItemsSelected gets
     * the tapped path.
     */
    public interface OnItemSelectListener {
        /*返回分类*/
        public void onItemSelected(CityArea clickedItem);

        /*返回完整分类数据*/
        void onItemsSelected(List<CityArea> itemsList);

        void onCancel();
    }
}
