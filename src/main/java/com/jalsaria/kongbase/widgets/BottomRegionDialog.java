/*
 * Bottom-sheet dialog that lets the user drill down a region hierarchy level by level and reports
 * the chosen leaf together with the path to it. reset() requests the top level, and each fetched
 * list is pushed onto regionStack and shown through one reused RegionAdapter. Clicking a region
 * with children keeps it in currentRegion and fetches its children. When they arrive, the parent
 * moves into selectedRegions, so after reset the stack stays one level deeper than the path.
 * Clicking a leaf dismisses the dialog and hands the leaf and the full path to the listener, while
 * goBack unwinds one level at a time.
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
import com.jalsaria.kongbase.api.RegionApi;
import com.jalsaria.kongbase.data.SFRegion;
import com.jalsaria.kongkong.widgets.bottomview.BaseBottomDialog;
import com.jalsaria.network.callback.LifecycleCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * 类BottomRegionDialog.java的实现描述：地理位置选择弹窗。
 */
public class BottomRegionDialog extends BaseBottomDialog {

    /**
     * Region last clicked whose child list is still being fetched; pushRegions moves it into
     * selectedRegions once that list arrives.
     */
    protected SFRegion currentRegion;
    private RegionAdapter regionAdapter;
    private OnRegionSelectListener selectListener;

    protected Context context = null;

    /**
     * One list per level opened so far, with the top being the list on screen; after reset it
     * holds one more entry than selectedRegions.
     */
    private Stack<List<SFRegion>> regionStack = new Stack<List<SFRegion>>();
    /**
     * Parents chosen so far, from the top level down; a picked leaf is appended just before the
     * listener is called.
     */
    protected List<SFRegion> selectedRegions= new ArrayList<SFRegion>();

    protected AbsListView listView;
    TextView titleView;
    TextView cancelView;
    TextView backView;

    public BottomRegionDialog(Context context) {
        super(context, R.style.BottomViewTheme_Defalut, null);
        // getLayoutId is called from the constructor, so an override runs before the subclass's
        // own fields are set; the layout it names must hold the list, title, cancel and back views
        // looked up below, or the listener setup throws.
        inflateContent(getLayoutId());
        setAnimations(R.style.BottomToTopAnim);

        // Set after inflation but before any list is shown; RegionAdapter inflates its rows from
        // this context.
        this.context = context;
        View v = getContentView();
        if (v != null) {
            listView = (AbsListView) v.findViewById(R.id.bottom_list);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                        long id) {

                    // Items come from RegionAdapter.getItem, so each one is an SFRegion.
                    SFRegion vo = (SFRegion) parent.getItemAtPosition(position);
                    onRegionClicked(vo);
                }
            });

            titleView = (TextView) v.findViewById(R.id.bottom_title);

            cancelView = (TextView) v.findViewById(R.id.bottom_cancel);
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            backView = (TextView)v.findViewById(R.id.bottom_back);
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goBack();
                }
            });
        }

    }

    protected int getLayoutId() {
        return R.layout.bottom_list;
    }

    /**
     * A null or empty title leaves the current title text unchanged; returns this so calls can be
     * chained.
     */
    public BottomRegionDialog setTitle(String title) {

        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        return this;
    }

    public BottomRegionDialog setSelectListener(OnRegionSelectListener selectListener) {
        this.selectListener = selectListener;
        return this;
    }

    /**
     * Clears the whole path and requests the top-level list with a null parent id; the list only
     * appears if the dialog is showing when the response arrives, as isOwnerAlive below requires.
     */
    public BottomRegionDialog reset() {
        regionStack.clear();
        selectedRegions.clear();
        currentRegion = null;
        loadChildRegions(null);
        return this;
    }

    /**
     * Example: at the top level (stack 1, path empty), clicking a province sets currentRegion;
     * when its cities arrive, the province joins the path and the stack grows to 2. An empty or
     * null list is still pushed, though showRegions leaves the previous rows on screen.
     */
    public void pushRegions(List<SFRegion> regions) {
        if (currentRegion != null) {
            selectedRegions.add(currentRegion);
            currentRegion = null;
        }
        this.regionStack.push(regions);
        updateBackVisibility();
        showRegions(regions);
    }

    public void updateBackVisibility() {
        // Back is shown only from the second level on, because the top level has nothing to return
        // to.
        backView.setVisibility(this.regionStack.size() > 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * With a non-empty path, the last parent and its child list are dropped and the level below is
     * shown again, e.g. path [province, city] with stack 3 becomes path [province] with stack 2.
     * At the top level, back closes the dialog instead.
     */
    public void goBack() {
        if (selectedRegions.size() > 0) {
            selectedRegions.remove(selectedRegions.size() - 1);
            regionStack.pop();
            updateBackVisibility();
            showRegions(regionStack.peek());
        } else {
            regionStack.clear();
            dismiss();
        }
    }

    private void showRegions(List<SFRegion> regions) {
        if(regions == null || regions.size() == 0) {
            return;
        }
        // The adapter is created for the first non-empty list and then reused, with its list
        // swapped and the view notified.
        if (regionAdapter == null) {
            regionAdapter = new RegionAdapter(regions);
            listView.setAdapter(regionAdapter);
        } else {
            regionAdapter.setRegions(regions);
            regionAdapter.notifyDataSetChanged();
        }

    }

    protected void onRegionClicked(SFRegion region) {
        if (region != null) {

            this.currentRegion = region;
            // A leaf ends the selection; a region with children triggers another fetch, and
            // currentRegion waits until that fetch answers.
            if (!region.isHasChild()) {
                selectRegion(region);
            } else {
                loadChildRegions(region);
            }
        }
    }

    private void selectRegion(SFRegion region) {
        // The dialog closes even when no listener is set; in that case the leaf isn't added to the
        // path.
        dismiss();
        if (selectListener != null) {
            selectedRegions.add(region);
            selectListener.onRegionSelected(region);
            // The listener gets the full path ending with the leaf, e.g. [province, city,
            // district].
            selectListener.onRegionsLoaded(selectedRegions);
        }
    }

    private void loadChildRegions(SFRegion region) {

        // A null id asks for the top-level regions.
        String id = region == null ? null : region.getSfId();
        RegionApi.getRegions(id).enqueue(new LifecycleCallback(context) {
            @Override
            public void success(Object result) {
                // The result arrives untyped and is cast to the region list.
                pushRegions((List<SFRegion>) result);
            }

            @Override
            public boolean isOwnerAlive() {
                // only deliver results while the dialog is still showing
                return super.isOwnerAlive() && BottomRegionDialog.this.isShowing();
            }
        });
    }

    /**
     * Region 选择的listener
     */
    public interface OnRegionSelectListener {

        /**
         * events when region is selected
         */
        void onRegionSelected(SFRegion region);

        /**
         * events with the regions selected so far, from the top level down
         */
        void onRegionsLoaded(List<SFRegion> selectedHistory);
    }

    /**
     * 类RegionAdapter的实现描述：地理位置选择框的Adapter
     */
    class RegionAdapter extends BaseAdapter {

        private List<SFRegion> regions;

        public RegionAdapter(List<SFRegion> regions) {
            super();
            this.regions = regions;
        }

        public int getCount() {
            return regions == null ? 0 : regions.size();
        }

        public Object getItem(int arg0) {
            return getRegion(arg0);
        }

        public SFRegion getRegion(int position) {

            return regions == null ? null : regions.get(position);
        }

        /**
         * The position doubles as the item id.
         */
        public long getItemId(int arg0) {
            return arg0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Rows are recycled: a new row is inflated only when none is passed in, and its child
            // views are cached in a ViewHolder stored as the row's tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.item_bottom_listview, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.titleText = (TextView) convertView.findViewById(R.id.tv);
                viewHolder.goImage = (ImageView) convertView.findViewById(R.id.go_img);
                viewHolder.iconImage = (ImageView) convertView.findViewById(R.id.icon);
                viewHolder.selectImage = (ImageView) convertView.findViewById(R.id.select_img);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            SFRegion region = getRegion(position);
            if (viewHolder != null && region != null) {
                // The arrow shows only for regions that can be opened further; the icon and
                // selection mark are always hidden.
                viewHolder.goImage.setVisibility(region.isHasChild() ? View.VISIBLE : View.GONE);
                viewHolder.selectImage.setVisibility(View.GONE);
                viewHolder.titleText.setText(region.getName());
                viewHolder.iconImage.setVisibility(View.GONE);
            }
            return convertView;
        }

        public void setRegions(List<SFRegion> regions) {
            this.regions = regions;
        }

        private class ViewHolder {
            TextView titleText;
            ImageView goImage, iconImage, selectImage;
        }
    }
}
