/*
 * Lets the user pick size tags grouped by category and reports the choice to the host as one
 * comma-separated string. onDataChanged reads the category list from a SizeConfigSelector and
 * binds it to a RecyclerView through the inner adapter. Each category row builds tag keys from its
 * own id, the tag's id and the tag's name, and lays them out in a FlowLayout. The check-box
 * listener adds or removes the tag it reads from each box in the shared selectedTags set.
 * loadSelection can prefill that set from an earlier string, and the confirm button joins it back
 * together for the callback.
 */
package com.jalsaria.kongkong.framework.view.delegate;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.framework.mvp.DelegateHost;
import com.jalsaria.kongkong.framework.view.delegate.base.ErrorViewDelegate;
import com.jalsaria.kongkong.framework.view.delegate.base.StatefulDelegate;
import com.jalsaria.kongkong.widgets.FlowLayout;
import com.norveno.domain.model.DataManager;
import com.norveno.domain.selector.SizeConfigSelector;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SizeConfigDelegate extends ErrorViewDelegate<DelegateHost<SizeConfigDelegate.SizeConfigCallback>, DataManager> {

    private SizeConfigCallback callback;
    private Button confirmButton;
    /**
     * The selection shared by every row's check boxes and the confirm handler; being a set,
     * duplicate keys collapse into one.
     */
    Set<String> selectedTags = new HashSet<>();

    @Override
    protected StatefulDelegate.DelegateCallback getCallback(DelegateHost p) {
        return createCallback(p);
    }

    @Override
    public void bindPresenter(DelegateHost<SizeConfigCallback> presenter) {
        super.bindPresenter(presenter);
        callback = presenter.getDelegate();
        // Calls the base class's showDialog as soon as a presenter is bound, before any data has
        // arrived.
        showDialog("","",true, null);
    }

    @Override
    protected ErrorCallback createCallback(DelegateHost<SizeConfigCallback> delegateHost) {
        super.createCallback(delegateHost);
        callback = delegateHost.getDelegate();
        return callback;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_size_config;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the base onCreate to have run first, since findView and setClickListeners both use
        // the view helper it prepares.
        confirmButton = (Button) findView(R.id.btn_confirm);
        setClickListeners(R.id.btn_confirm);
    }

    /**
     * Replaces the whole selection; the set is cleared first, so a null or blank string leaves
     * nothing selected.
     */
    public void loadSelection(String selectionString){
        selectedTags.clear();
        if (selectionString == null || selectionString.trim().isEmpty()) {
            return;
        }
        // Splits on commas with no trimming, so "a,b,a" gives the two entries a and b.
        for (String tag: selectionString.split(",")) {
            selectedTags.add(tag);
        }
    }

    @Override
    public void onDataChanged(DataManager data) {
        super.onDataChanged(data);

        // Neither data nor the fetched selector is checked here, so both must be non-null when
        // this runs.
        List<SizeConfigSelector.SizeConfigItemSelector> list = data.fetchData(SizeConfigSelector.class).getResult();

        RecyclerView recyclerView = findView(R.id.recycler_view);
        // Adds a one-pixel divider of colour 0 between category rows.
        recyclerView.addItemDecoration(new com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(getPresenter().getContext()).color(0).size(1).build());
        recyclerView.setLayoutManager( new LinearLayoutManager(getPresenter().getContext()));
        // Nested scrolling is turned off, so the list scrolls with its enclosing container.
        recyclerView.setNestedScrollingEnabled(false);

        SizeConfigAdapter adapter = new SizeConfigAdapter(getPresenter().getContext());
        recyclerView.setAdapter(adapter);
        // setItems stores the list and notifies the adapter, so the rows bind after the adapter is
        // attached.
        adapter.setItems(list);
    }

    @Override
    protected void onViewClick(View view) {
        super.onViewClick(view);
        switch (view.getId()){
            case R.id.btn_confirm:
                String tagString = "";
                // An empty selection sends an empty string.
                if (selectedTags != null && selectedTags.size() > 0) {
                    for (String tag : selectedTags) {
                        tagString += tag + ",";
                    }
                    // Each tag is written with a trailing comma, and the last comma is then cut
                    // off; {"1-2:S", "1-3:M"} gives "1-2:S,1-3:M" in the set's iteration order,
                    // not in the order of selection.
                    tagString = tagString.substring(0,tagString.lastIndexOf(","));
                }
                callback.onSelectionConfirmed(tagString);
                break;
        }
    }

    @Override
    public void onLoadError(String info, int errorType) {
        super.onLoadError(info, errorType);
    }

    public interface SizeConfigCallback extends ErrorViewDelegate.ErrorCallback<DataManager> {
        void onSelectionConfirmed(String sizeTags);
    }

    /**
     * One row per size category, each holding a title and a FlowLayout of tag check boxes.
     */
    private class SizeConfigAdapter extends RecyclerView.Adapter<SizeConfigAdapter.SizeConfigViewHolder> {

        private Context context;
        private List<SizeConfigSelector.SizeConfigItemSelector> items;

        public SizeConfigAdapter(Context context) {
            this.context = context;
        }

        @Override
        public SizeConfigViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(context).inflate(R.layout.item_size_config, parent, false);
            return new SizeConfigViewHolder(view);
        }

        @Override
        public void onBindViewHolder(SizeConfigViewHolder holder, int position) {
            SizeConfigSelector.SizeConfigItemSelector item = items.get(position);
            holder.bind(item);
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty, so binding never runs before setItems supplies items.
            return (items == null || items.size() == 0) ? 0 : items.size();
        }

        public void setItems(List<SizeConfigSelector.SizeConfigItemSelector> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        class SizeConfigViewHolder extends RecyclerView.ViewHolder {
            TextView titleView;
            FlowLayout tagLayout;
            private String tagPrefix;

            public SizeConfigViewHolder(View itemView) {
                super(itemView);
                titleView = (TextView) itemView.findViewById(R.id.tv_title);
                tagLayout = (FlowLayout) itemView.findViewById(R.id.flow_layout_tags);
            }

            public void bind(SizeConfigSelector.SizeConfigItemSelector itemSelector){
                if (itemSelector == null){
                    return;
                }
                titleView.setText(itemSelector.getName());
                // The category id prefixes every tag key built for this row, so equal tag ids in
                // different categories stay distinct.
                tagPrefix = String.valueOf(itemSelector.getId());
                bindTags(LayoutInflater.from(context), buildTagPairs(itemSelector.getChildren()), tagLayout);
            }

            /**
             * Returns null for a null child list, which bindTags then skips; otherwise it builds
             * one pair per tag.
             */
            private List<Pair<Object, String>> buildTagPairs(List<SizeConfigSelector.SizeTagsSelector> sizeTagsSelectors) {
                List<Pair<Object, String>> vals = null;

                if (sizeTagsSelectors == null) {
                    return vals;
                }

                vals = new ArrayList<>(sizeTagsSelectors.size());

                for (SizeConfigSelector.SizeTagsSelector tagsSelector : sizeTagsSelectors) {
                    // The key has the form prefix-id:name and the label is the name alone;
                    // category 3 with tag 7 named "M" gives ("3-7:M", "M").
                    vals.add(new Pair<Object, String>(tagPrefix + "-" + tagsSelector.getId() + ":" + tagsSelector.getName(), tagsSelector.getName()));
                }

                return vals;
            }

            private void bindTags(LayoutInflater inflater, List<Pair<Object, String>> tagStrings, FlowLayout tagLayout) {
                if (tagStrings != null) {
                    // Passes a new Object set copied from selectedTags, along with the pairs, the
                    // tag layout and the listener.
                    FlowLayout.setItems(tagLayout, tagStrings, toObjectSet(selectedTags), inflater,
                            R.layout.item_tag_size, new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                    if (buttonView instanceof CheckBox) {
                                        CheckBox checkBox = (CheckBox) buttonView;
                                        // The box's tag is read as a String and used as the key
                                        // added to or removed from selectedTags.
                                        String tagId = (String) checkBox.getTag();
                                        if (checkBox.isChecked()) {
                                            selectedTags.add(tagId);
                                        } else {
                                            selectedTags.remove(tagId);
                                        }
                                    }
                                }
                            });
                }
            }

            /**
             * Copies the String set into a new Set<Object> for FlowLayout.setItems; a null input
             * gives null.
             */
            private Set<Object> toObjectSet(Set<String> tagSet) {

                Set<Object> objSet = null;
                if (tagSet == null) {
                    return objSet;
                }

                objSet = new HashSet<Object>();

                for (String obj : tagSet) {
                    objSet.add(obj);
                }

                return objSet;

            }
        }

    }
}
