/*
 * Manages a list of donation items before submission. Items come from a fetch through addDonations
 * or one at a time through addDonation, and replaceDonation swaps an edited item in by id. The
 * adapter keeps the two sources in separate lists, and refresh() merges them, new items first,
 * into the list the RecyclerView shows, then updateButtons() syncs the empty view, the add-button
 * label and the submit button. Add, edit and submit clicks go to the DonateListListener. onCreate
 * must run before the add and replace methods, since they use the views it finds.
 */
package com.jalsaria.kongkong.framework.view.delegate;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsaria.kongbase.data.DonationItem;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.framework.mvp.DelegateHost;
import com.jalsaria.kongkong.framework.view.delegate.base.ErrorViewDelegate;
import com.jalsaria.kongkong.framework.view.delegate.base.StatefulDelegate;
import com.bumptech.glide.Glide;
import com.norveno.domain.selector.base.Selector;

import java.util.ArrayList;
import java.util.List;

public class DonateListDelegate extends ErrorViewDelegate<DelegateHost<DonateListDelegate.DonateListListener>, Selector> {

    private RecyclerView recyclerView;
    private EditText messageEdit;
    private View emptyView;
    private Button addDonateButton;
    private Button submitButton;
    /**
     * Created only when null, so an existing adapter and its items are kept if onCreate runs
     * again.
     */
    private DonationAdapter adapter;

    /**
     * Host delegate that receives the clicks and serves as the error callback.
     */
    private DonateListListener listener;

    public DonateListDelegate() {

    }

    /**
     * Forwards to createCallback so the base class uses the listener as its callback.
     */
    @Override
    protected StatefulDelegate.DelegateCallback getCallback(DelegateHost host) {
        return createCallback(host);
    }

    /**
     * Cached here and in createCallback, so it is set whichever runs first.
     */
    @Override
    public void bindPresenter(DelegateHost<DonateListListener> presenter) {
        super.bindPresenter(presenter);
        listener = presenter.getDelegate();
    }

    @Override
    protected ErrorViewDelegate.ErrorCallback createCallback(DelegateHost<DonateListListener> presenter) {
        super.createCallback(presenter);
        listener = presenter.getDelegate();
        return listener;
    }

    public int getLayoutId() {
        return R.layout.layout_my_donate;
    }

    /**
     * Finds the views, registers both buttons for onViewClick and attaches the adapter. With no
     * items yet it sets the same empty state as updateButtons.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        recyclerView = (RecyclerView) findView(R.id.ad_donate_list);
        emptyView = findView(R.id.empty_container);
        addDonateButton = (Button) findView(R.id.add_new_donate);
        messageEdit = (EditText) findView(R.id.et_donation_message);
        submitButton = (Button) findView(R.id.submitButton);

        setClickListeners(new int[]{R.id.add_new_donate});
        setClickListeners(new int[]{R.id.submitButton});
        if (adapter == null) {
            adapter = new DonationAdapter();
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getView().getContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(getPresenter().getContext()).colorResId(R.color.divider).size(1).showLastDivider().build());

        if (adapter.getItemCount() == 0) {
            addDonateButton.setText(getString(R.string.label_add_donate));
            emptyView.setVisibility(View.VISIBLE);
            submitButton.setEnabled(false);
        }

    }

    /**
     * Two states from the item count: zero shows the empty view and the "add" label and disables
     * submit, while one or more hides the empty view, shows the "continue adding" label and
     * enables submit.
     */
    public void updateButtons(){
        if (adapter.getItemCount() == 0) {
            addDonateButton.setText(getString(R.string.label_add_donate));
            emptyView.setVisibility(View.VISIBLE);
            submitButton.setEnabled(false);
        } else {
            addDonateButton.setText(getString(R.string.label_continue_add_donate));
            emptyView.setVisibility(View.GONE);
            submitButton.setEnabled(true);
        }
    }

    /**
     * Null is ignored. The item goes into the new-items list, which refresh places ahead of
     * fetched items.
     */
    public void addDonation(DonationItem item) {
        if (item != null) {
            adapter.addNewItem(item);
            adapter.refresh();
            if (adapter.getItemCount() > 0) {
                addDonateButton.setText(getString(R.string.label_continue_add_donate));
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Replaces the entry with the same id in both the new and the fetched lists, then rebuilds the
     * display; an id found in neither list changes nothing.
     */
    public void replaceDonation(DonationItem item) {
        if (item != null) {
            adapter.replaceNewItem(item.getId(), item);
            adapter.replaceFetchedItem(item.getId(), item);
            adapter.refresh();
            if (adapter.getItemCount() > 0) {
                addDonateButton.setText(getString(R.string.label_continue_add_donate));
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * donations must not be null, because the adapter calls addAll on it.
     */
    public void addDonations(List<DonationItem> donations) {
        adapter.addFetchedItems(donations);
        adapter.refresh();
        if (adapter.getItemCount() > 0) {
            addDonateButton.setText(getString(R.string.label_continue_add_donate));
        }
    }

    /**
     * onSubmit receives the displayed ids joined by commas, plus the message text.
     */
    public interface DonateListListener extends ErrorViewDelegate.ErrorCallback<Selector> {
        void onEditDonation(DonationItem donation);

        void onAddClick();

        void onSubmit(String ids, String message);
    }

    /**
     * Submit joins the displayed ids in display order: items "a" and "b" build "a,b," and the last
     * comma is cut, giving "a,b".
     */
    @Override
    protected void onViewClick(View view) {
        super.onViewClick(view);
        switch (view.getId()) {
            case R.id.add_new_donate:
                listener.onAddClick();
                break;
            case R.id.submitButton:
                List<DonationItem> items = adapter.getDisplayItems();
                String ids = "";
                if (items != null) {
                    String t = "";
                    for (DonationItem item : items) {
                        t += item.getId() + ",";
                    }
                    ids = t.substring(0, t.length() - 1);
                }
                listener.onSubmit(ids, messageEdit.getText().toString());
                break;

        }
    }

    /**
     * Holds two source lists, each created on first use, and displayItems, the merged list that
     * binding and getItemCount read. Changes to the sources appear only after refresh() rebuilds
     * displayItems.
     */
    private class DonationAdapter extends RecyclerView.Adapter {

        private List<DonationItem> newItems;
        private List<DonationItem> fetchedItems;
        private List<DonationItem> displayItems = new ArrayList<>();

        public void addFetchedItems(List<DonationItem> items) {
            if (fetchedItems == null) {
                fetchedItems = new ArrayList<>();
            }
            fetchedItems.addAll(items);
        }

        public void addNewItem(DonationItem item) {
            if (newItems == null) {
                newItems = new ArrayList<>();
            }
            newItems.add(item);
        }

        /**
         * Matching uses newItem's id, and oldId is only checked for null; every entry with that id
         * is replaced.
         */
        public void replaceNewItem(String oldId, DonationItem newItem) {
            if (oldId != null && newItem != null && newItems != null) {
                for (int i = 0; i < newItems.size(); i++) {
                    if (newItems.get(i).getId().equals(newItem.getId())) {
                        newItems.set(i, newItem);
                    }
                }
            }
        }

        public void replaceFetchedItem(String oldId, DonationItem newItem) {
            if (oldId != null && newItem != null && fetchedItems != null) {
                for (int i = 0; i < fetchedItems.size(); i++) {
                    if (fetchedItems.get(i).getId().equals(newItem.getId())) {
                        fetchedItems.set(i, newItem);
                    }
                }
            }
        }

        /**
         * Builds a fresh list with new items first and then fetched ones, so with 2 new and 3
         * fetched the fetched items sit at positions 2 to 4. It then notifies the view and updates
         * the buttons.
         */
        public void refresh() {
            displayItems = new ArrayList<>();
            if (newItems != null) {
                displayItems.addAll(newItems);
            }
            if (fetchedItems != null && fetchedItems.size() > 0) {
                for (DonationItem item : fetchedItems) {
                    displayItems.add(item);
                }
            }
            notifyDataSetChanged();
            updateButtons();
        }

        /**
         * Returns the adapter's own list, not a copy.
         */
        public List<DonationItem> getDisplayItems() {
            return displayItems;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindDonation((DonationViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createDonationViewHolder(parent, viewType);
        }

        public DonationViewHolder createDonationViewHolder(ViewGroup parent, int viewType) {
            return new DonationViewHolder(parent);
        }

        public void bindDonation(DonationViewHolder holder, int position) {
            holder.bind(displayItems.get(position), position);
        }

        @Override
        public int getItemCount() {
            return displayItems == null || displayItems.isEmpty() ? 0 : displayItems.size();
        }

        class DonationViewHolder extends RecyclerView.ViewHolder {

            private ImageView imageView;
            private TextView descView;

            private View editButton;
            private View deleteButton;

            public DonationViewHolder(ViewGroup parent) {
                this(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_donate_layout, parent, false));
            }

            public DonationViewHolder(View v) {
                super(v);
                imageView = (ImageView) v.findViewById(R.id.donate_info_imageview);
                descView = (TextView) v.findViewById(R.id.desc);
                editButton = v.findViewById(R.id.edit_ad);
                deleteButton = v.findViewById(R.id.delete_ad);
            }

            /**
             * Glide is given the delegate view's context cast to Activity, so that context must be
             * an Activity. Edit hands this row's item to the listener.
             */
            public void bind(final DonationItem item, final int position) {
                String url = item.getSquareImage();
                Glide.with((Activity) getView().getContext()).load(url)
                        .centerCrop().into(imageView);
                descView.setText(item.getDesc());

                editButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onEditDonation(item);
                    }
                });

                // Removes the row at the position captured at bind time from displayItems, then
                // removes the same object from whichever source list holds it, so a later refresh
                // does not bring it back. Buttons are updated directly, without calling refresh.
                deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DonationItem itemToDelete = displayItems.get(position);
                        displayItems.remove(position);
                        if (newItems != null && newItems.size() > 0) {
                            newItems.remove(itemToDelete);
                        }
                        if (fetchedItems != null && fetchedItems.size() > 0) {
                            fetchedItems.remove(itemToDelete);
                        }
                        notifyDataSetChanged();
                        updateButtons();
                    }
                });
            }

        }
    }
}
