/*
 * Shows a two-level category picker. onDataChanged reads the top categories from the DataManager
 * and gives them to a RecyclerView adapter, and each row lists one top category's middle
 * categories. Tapping a middle category fills the single FlowLayout owned by this delegate with
 * that category's tags as checkboxes. A label string reaches the TagSelectListener when a middle
 * category without tags is tapped or when a tag checkbox becomes checked. Holders copy the
 * listener and flowLayout fields when they are created, so bindPresenter and onCreate must have
 * run before data is bound.
 */
package com.jalsaria.kongkong.framework.view.delegate;

import android.os.Bundle;
import android.support.v4.util.Pair;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SimpleAdapter;

import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.framework.mvp.DelegateHost;
import com.jalsaria.kongkong.framework.view.adapter.AbsViewHolder;
import com.jalsaria.kongkong.framework.view.adapter.BaseRecyclerAdapter;
import com.jalsaria.kongkong.framework.view.delegate.base.ErrorViewDelegate;
import com.jalsaria.kongkong.framework.view.delegate.base.StatefulDelegate;
import com.jalsaria.kongkong.widgets.FlowLayout;
import com.norveno.domain.model.DataManager;
import com.norveno.domain.selector.CateConfigSelector;
import com.norveno.domain.selector.CateConfigSelector.CateConfigMiddleCateSelector;
import com.norveno.domain.selector.CateConfigSelector.CateConfigTopCateSelector;
import com.norveno.domain.selector.CateConfigSelector.CateTagsSelector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CateConfigDelegate extends ErrorViewDelegate<DelegateHost<CateConfigDelegate.TagSelectListener>, DataManager> {

    /**
     * Host-supplied object that receives tag labels and also serves as the error callback; each
     * row holder gets a copy of this reference.
     */
    private TagSelectListener listener;

    /**
     * Filled by loadSelection; being a set, a tag that appears twice is kept once.
     */
    Set<String> selectedTags = new HashSet<>();

    /**
     * Forwards to createCallback so the base class uses the listener as its callback.
     */
    @Override
    protected StatefulDelegate.DelegateCallback getCallback(DelegateHost host) {
        return createCallback(host);
    }

    /**
     * The listener is cached here as well as in createCallback, so it is set whichever of the two
     * runs first; showDialog is called as soon as the host is bound.
     */
    @Override
    public void bindPresenter(DelegateHost<TagSelectListener> presenter) {
        super.bindPresenter(presenter);
        listener = presenter.getDelegate();
        showDialog("", "", true, null);
    }

    /**
     * Runs the base setup, then returns the host's delegate, so one object handles both errors and
     * tag events.
     */
    @Override
    protected ErrorViewDelegate.ErrorCallback createCallback(DelegateHost<TagSelectListener> presenter) {
        super.createCallback(presenter);
        listener = presenter.getDelegate();
        return listener;
    }

    public int getLayoutId() {
        return R.layout.layout_cate_config;
    }

    /**
     * Tag container shared by every row holder, so the tags of any tapped middle category go into
     * this one view.
     */
    FlowLayout flowLayout;

    /**
     * Must run before onDataChanged, because the adapter reads flowLayout when it builds holders.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flowLayout = (FlowLayout) findView(R.id.flow_layout_tags);
    }

    /**
     * Replaces the selection with the comma-separated parts of tagData; null or blank input leaves
     * the set empty. Parts are not trimmed, so "a, b,a" splits into "a", " b", "a" and gives the
     * set {"a", " b"}.
     */
    public void loadSelection(String tagData) {
        selectedTags.clear();
        if (tagData != null && !tagData.trim().isEmpty()) {
            String[] tags = tagData.split(",");
            for (String tagStr : tags) {
                selectedTags.add(tagStr);
            }
        }
    }

    /**
     * onTagSelected receives a label shaped topId-midId:name for a middle category or
     * topId-midId-tagId:name for a tag.
     */
    public interface TagSelectListener extends ErrorViewDelegate.ErrorCallback<DataManager> {
        void onTagSelected(String tag);
    }

    /**
     * Uses the CateConfigSelector result as the top-category list and builds a new vertical
     * adapter for it on each call; nested scrolling is off so the list scrolls with its parent.
     */
    @Override
    public void onDataChanged(DataManager dataManager) {
        super.onDataChanged(dataManager);

        List<CateConfigTopCateSelector> data = dataManager.fetchData(CateConfigSelector.class).getResult();

        RecyclerView recyclerView = (RecyclerView) findView(R.id.recycler_view);
        recyclerView.addItemDecoration(new com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(getPresenter().getContext()).color(0).size(1).build());
        recyclerView.setLayoutManager(new LinearLayoutManager(getPresenter().getContext()));
        recyclerView.setNestedScrollingEnabled(false);
        CateConfigAdapter adapter = new CateConfigAdapter();
        recyclerView.setAdapter(adapter);

        adapter.addItems(data);
    }


    /**
     * Keys of each middle-category row map: KEY_TAG is the text SimpleAdapter puts in tv_title,
     * while KEY_TAG_VALUE holds the category object and KEY_TAG_TOP_CATE_ID the parent id as text,
     * both read back on click.
     */
    private static final String KEY_TAG = "name";
    private static final String KEY_TAG_VALUE = "value";
    private static final String KEY_TAG_TOP_CATE_ID = "topCateId";


    @Override
    protected void onViewClick(View view){
        super.onViewClick(view);
    }

    @Override
    public void onLoadError(String message, int code) {
        super.onLoadError(message, code);
    }

    /**
     * Row for one top category: a title plus an inner list of its middle categories.
     */
    static final class TopCateViewHolder extends AbsViewHolder {
        static int layoutId = R.layout.item_cate_config;
        FlowLayout flowLayout;
        TagSelectListener listener;

        public TopCateViewHolder(FlowLayout flowLayout, TagSelectListener listener, LayoutInflater inflater, ViewGroup container, BaseRecyclerAdapter.ItemEventListener<CateConfigTopCateSelector> listener2) {
            super(container, layoutId, null, listener2);
            this.flowLayout = flowLayout;
            this.listener = listener;
        }

        protected void onBindView(Object obj) {
            bindTopCate((CateConfigTopCateSelector) obj);
        }

        protected void onCreateView() {
        }

        /**
         * A null info binds nothing, and a category with null children gets only its title. Each
         * child becomes one map row in a SimpleAdapter on the inner list, and the click handler
         * finds the row again by position.
         */
        protected void bindTopCate(final CateConfigTopCateSelector info) {
            if (info != null) {
                setText(R.id.tv_title, info.getName());
                if (info.getChildren() != null) {
                    List<Map<String, ?>> values = new ArrayList<>(info.getChildren().size());

                    final SimpleAdapter simpleAdapter = new SimpleAdapter(
                            getConvertView().getContext(),
                            values,
                            R.layout.item_cate_config_middle,
                            new String[]{
                                    KEY_TAG
                            },
                            new int[]{
                                    R.id.tv_title
                            }
                    );

                    for (final CateConfigMiddleCateSelector midInfo : info.getChildren()) {
                        Map<String, Object> value = new HashMap<>();
                        value.put(KEY_TAG, midInfo.getName());
                        value.put(KEY_TAG_VALUE, midInfo);
                        value.put(KEY_TAG_TOP_CATE_ID, String.valueOf(info.getId()));
                        values.add(value);
                        setListAdapter(getConvertView(), R.id.recycler_view, simpleAdapter);
                    }

                    // Shows the tapped middle category's tags in the shared FlowLayout; a middle
                    // category with no tags counts as a final pick and is reported at once.
                    // Example: top id 3 and middle id 12 named "Toys" with no tags send
                    // "3-12:Toys".
                    setOnItemClickListener(R.id.recycler_view, new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            // The parent id was stored as a String at bind time, so it comes back
                            // as text here.
                            CateConfigMiddleCateSelector midCateConfigInfo = (CateConfigMiddleCateSelector) ((Map<String, Object>) simpleAdapter.getItem(position)).get(KEY_TAG_VALUE);
                            String topCateId = ((Map<String, String>) simpleAdapter.getItem(position)).get(KEY_TAG_TOP_CATE_ID);

                            showTags(
                                    LayoutInflater.from(view.getContext()),
                                    buildTagList(
                                            topCateId,
                                            String.valueOf(midCateConfigInfo.getId()),
                                            midCateConfigInfo.getChildren()
                                    ),
                                    flowLayout
                            );

                            // notify
                            if (midCateConfigInfo.getChildren() == null || midCateConfigInfo.getChildren().size() == 0) {

                                String labelTag = topCateId + "-" + midCateConfigInfo.getId() + ":" + midCateConfigInfo.getName();
                                listener.onTagSelected(labelTag);
                            }
                        }

                    });

                }
            }
        }

        /**
         * Makes one pair per tag, holding the full label and the display name; top 3, middle 12
         * and tag 7 named "Books" give "3-12-7:Books". Returns null rather than an empty list when
         * tags is null.
         */
        private List<Pair<Object, String>> buildTagList(String topCateId, String midCateId, List<CateTagsSelector> tags) {
            List<Pair<Object, String>> items = null;

            if (tags != null) {
                items = new ArrayList<>(tags.size());
                for (CateTagsSelector tag : tags) {

                    String labelTag = topCateId + "-" + midCateId + "-" + tag.getId() + ":" + tag.getName();

                    Pair<Object, String> pair = new Pair<Object, String>(labelTag, tag.getName());
                    items.add(pair);
                }
            }

            return items;

        }

        /**
         * Hides the tag area for null or empty tags and shows it otherwise, then fills it with
         * item_tag_cate checkboxes. Only a change to checked is reported; unchecking sends
         * nothing. The label is read back from the checkbox tag as a String.
         */
        private void showTags(LayoutInflater inflater, List<Pair<Object, String>> tags, FlowLayout flowLayout) {
            if (tags == null || tags.size() == 0) {
                this.flowLayout.setVisibility(View.GONE);
            } else {
                this.flowLayout.setVisibility(View.VISIBLE);
            }

            FlowLayout.setItems(flowLayout, tags, null, inflater, R.layout.item_tag_cate, new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (buttonView instanceof CheckBox) {
                        CheckBox checkBox = (CheckBox) buttonView;
                        String labelTag = (String) checkBox.getTag();
                        if (checkBox.isChecked()) {
                            listener.onTagSelected(labelTag);
                        }
                    }
                }
            });

        }
    }

    /**
     * Inner rather than static, so each holder it creates gets the delegate's flowLayout and
     * listener as they are at that moment.
     */
    private class CateConfigAdapter extends BaseRecyclerAdapter {

        @Override
        protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType, BaseRecyclerAdapter.ItemEventListener itemEventListener) {
            return createCateViewHolder(parent, viewType, itemEventListener);
        }

        protected AbsViewHolder<CateConfigTopCateSelector> createCateViewHolder(ViewGroup parent, int viewType, BaseRecyclerAdapter.ItemEventListener<CateConfigTopCateSelector> listener) {
            return new TopCateViewHolder(CateConfigDelegate.this.flowLayout, CateConfigDelegate.this.listener, LayoutInflater.from(parent.getContext()), parent, listener);
        }


    }
}
