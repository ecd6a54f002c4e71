/*
 * Lists the user's posted gifts with a checkbox each, so that several can be picked and then
 * submitted. bindData first drops any item whose "id" is in excludedIds and then hands the rest to
 * the base list. Checked gift ids are kept in the static selectedIds set, which PostedAdViewHolder
 * reads when binding and which both the holder's row click and the adapter's checkbox handler
 * update. The submit button reports onViewReady to the host, and onContentShown clears the
 * selection.
 */
package com.jalsaria.kongkong.framework.view.delegate;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.jalsaria.kongbase.data.Gift;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.framework.mvp.DelegateHost;
import com.jalsaria.kongkong.framework.view.adapter.AbsViewHolder;
import com.jalsaria.kongkong.framework.view.adapter.BaseRecyclerAdapter;
import com.jalsaria.kongkong.framework.view.adapter.SelectorAdapter;
import com.jalsaria.kongkong.framework.view.delegate.base.ListDelegate;
import com.jalsaria.kongkong.framework.view.delegate.base.RecyclerListDelegate;
import com.jalsaria.kongkong.framework.view.delegate.base.StatefulDelegate;
import com.bumptech.glide.Glide;
import com.norveno.domain.model.GeneralItemModel;
import com.norveno.domain.model.ListDataResult;
import com.norveno.domain.selector.GeneralItemSelector;
import com.norveno.domain.selector.base.Selector;

import java.util.HashSet;
import java.util.Set;

public class SelectPostedAdsListDelegate extends ListDelegate<DelegateHost<SelectPostedAdsListDelegate.SelectListener>, Selector> {

    private SelectListener listener;

    private PostedAdAdapter adapter = new PostedAdAdapter();

    /**
     * Static, so the selection is shared by all instances and outlives a single delegate; only
     * onContentShown clears it.
     */
    private static Set<String> selectedIds = new HashSet<String>();
    /**
     * Starts empty; setExcludedIds replaces the reference, and bindData skips filtering when it is
     * null.
     */
    private Set<String> excludedIds = new HashSet<String>();

    public static final class PostedAdViewHolder extends AbsViewHolder<Selector> {
        static int LAYOUT_RES = R.layout.item_select_posted;

        public PostedAdViewHolder(ViewGroup parent, BaseRecyclerAdapter.ItemEventListener<Selector> eventListener) {
            // The checkbox and the content container are the child views whose clicks reach the
            // adapter.
            super(parent, LAYOUT_RES, new int[]{R.id.choice, R.id.ly_content_container}, eventListener);
        }

        @Override
        protected void onCreateView() {

        }

        @Override
        protected void onBindView(Selector selector) {
            GeneralItemSelector generalItemSelector = selector == null || !(selector instanceof GeneralItemSelector) ? null : (GeneralItemSelector) selector;

            GeneralItemModel generalItemModel = generalItemSelector == null ? null : generalItemSelector.getGeneralItemModel();

            final Gift gift = generalItemModel == null ? null : generalItemModel.getDisplayData(Gift.class);

            String imgUrl = gift == null ? null : gift.getBigImage();

            Glide.with(getConvertView().getContext())
                    .load(imgUrl)
                    .placeholder(R.drawable.img_loading)
                    .into((ImageView) getView(R.id.image));

            // restore the checkbox state from the selected ids
            CheckBox checkBox = (CheckBox) getView(R.id.choice);
            // Reset first because holders are recycled; a holder that last showed a checked gift
            // must not stay checked.
            checkBox.setChecked(false);
            if (selectedIds != null && selectedIds.size() > 0) {
                for (String selectedId : selectedIds) {
                    // The box is checked when any stored id equals this gift's id.
                    if (selectedId.equals(gift.getId())) {
                        checkBox.setChecked(true);
                    }
                }
            }
            setText(R.id.title, gift == null ? null : gift.getTitle());
            setOnClickListener(R.id.ly_content_container, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips membership based on the box's state before the toggle, then flips the
                    // box to match.
                    if (!((CheckBox) getView(R.id.choice)).isChecked()) {
                        selectedIds.add(gift.getId());
                    } else {
                        selectedIds.remove(gift.getId());
                    }
                    setChecked(R.id.choice, !((CheckBox) getView(R.id.choice)).isChecked());
                    // Fires the checkbox's own click handling as if it were tapped, so the adapter
                    // reports the new state to the listener; repeating the add or remove there has
                    // no extra effect on a set.
                    getView(R.id.choice).callOnClick();
                }
            });

        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_select_posted_ads;
    }

    public void setSubmitEnabled(boolean enabled) {
        // Lets the host turn the submit button on or off, for example while nothing is selected.
        findView(R.id.submitButton).setEnabled(enabled);
    }
    @Override
    public void bindPresenter(DelegateHost<SelectListener> appCompatDelegateHost) {
        super.bindPresenter(appCompatDelegateHost);
        this.listener = appCompatDelegateHost.getDelegate();

    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration(Context context) {
        // Draws a divider of size 1 in the divider colour between rows.
        return new com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(context).colorResId(R.color.divider).size(1).build();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registers the submit button, so its clicks arrive in onViewClick.
        setClickListeners(new int[]{R.id.submitButton});
    }

    @Override
    protected void onViewClick(View view) {
        super.onViewClick(view);
        switch (view.getId()) {
            case R.id.submitButton:
                // Submitting only notifies the host; the chosen ids are read from the selection
                // state, not passed here.
                listener.onViewReady();
                break;
        }
    }

    @Override
    public void bindData(ListDataResult<Selector> result) {
        if (result != null && result.items != null && excludedIds != null) {
            // Walks backwards so that removing index i does not shift items not yet visited. For
            // example, with [a, b, c] and b excluded: i=2 keeps c, i=1 removes b, i=0 keeps a.
            for (int i = result.items.size() - 1; i >= 0; i--) {
                Selector selector = result.items.get(i);
                final GeneralItemSelector generalItemSelector = selector == null || !(selector instanceof GeneralItemSelector) ? null : (GeneralItemSelector) selector;
                // Items without a usable selector give a null id, which is kept unless null was
                // put into excludedIds.
                String id = generalItemSelector == null ? null : generalItemSelector.getFromContent("id", String.class);
                if (excludedIds.contains(id)) {
                    result.remove(i);
                }
            }
        }
        // The base list only ever receives the filtered result.
        super.bindData(result);
    }

    public void setExcludedIds(Set<String> excludedIds) {
        this.excludedIds = excludedIds;
    }

    @Override
    protected RecyclerListDelegate.ListCallback createCallback(DelegateHost<SelectListener> appCompatDelegateHost) {
        super.createCallback(appCompatDelegateHost);
        // Stores the host's listener and returns it as the list callback.
        return listener = appCompatDelegateHost.getDelegate();
    }

    @Override
    protected int getEmptyViewId() {
        return 0;
    }

    @Override
    protected BaseRecyclerAdapter.AdapterDelegate<? extends AbsViewHolder<Selector>, Selector> getBindCallback() {
        return adapter;
    }

    @Override
    protected BaseRecyclerAdapter.ItemEventListener<Selector> getItemCallback() {
        return adapter;
    }

    @Override
    protected StatefulDelegate.DelegateCallback getCallback(DelegateHost host) {
        return createCallback(host);
    }

    /**
     * Empties the shared selection, so a newly shown list starts with nothing checked.
     */
    public void onContentShown() {
        if (selectedIds != null) {
            selectedIds.clear();
        }
    }

    public interface SelectListener extends RecyclerListDelegate.ListCallback<Selector> {
        void onItemChecked(String id, boolean isChecked);
        void onViewReady();

    }

    /**
     * Serves as bind callback and item event listener, with a single row type for posted gifts.
     */
    class PostedAdAdapter extends SelectorAdapter {

        @Override
        public void init() {
            registerViewType("ad_item", PostedAdViewHolder.class);
        }

        @Override
        public Selector getSelector(int position) {
            return (Selector) SelectPostedAdsListDelegate.this.getItem(position);
        }

        @Override
        public void onCustomEvent(String styledId, int position, Selector selector) {

        }

        @Override
        public void onItemClick(int position, Selector selector) {
            listener.onItemClick(position, selector);
        }

        @Override
        public void onChildViewClick(View v, int position, Selector selector) {
            final GeneralItemSelector generalItemSelector = selector == null || !(selector instanceof GeneralItemSelector) ? null : (GeneralItemSelector) selector;
            String id = generalItemSelector == null ? null : generalItemSelector.getFromContent("id", String.class);

            switch (v.getId()) {
                case R.id.choice:
                    // Reports the box's state after the tap toggled it, using the selector's "id"
                    // content, then mirrors the change in selectedIds by the gift's id.
                    listener.onItemChecked(id, ((CheckBox) v).isChecked());
                    GeneralItemModel model = generalItemSelector == null ? null : generalItemSelector.getGeneralItemModel();
                    Gift gift = model == null ? null : model.getDisplayData(Gift.class);
                    if (gift != null) {
                        if (((CheckBox) v).isChecked()) {
                            selectedIds.add(gift.getId());
                        } else {
                            selectedIds.remove(gift.getId());
                        }
                    }
                    break;
            }
        }
    }

}
