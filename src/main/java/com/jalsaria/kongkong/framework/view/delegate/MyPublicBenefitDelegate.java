/*
 * Shows a list of the user's donations, one row per donation, each with its charity event, a
 * status label, an optional action button and an expandable list of donated items. DonateAdapter
 * registers DonateItemViewHolder as the only row type, reads rows from this delegate's items and
 * sends clicks to the listener taken from the host. Which rows are expanded is kept by donation id
 * in the static expandedIds set. onCreate must create that set before any row is bound, and
 * onDestroy empties it.
 */
package com.jalsaria.kongkong.framework.view.delegate;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsaria.kongbase.data.BxImage;
import com.jalsaria.kongbase.data.DonationItem;
import com.jalsaria.kongbase.data.Event;
import com.jalsaria.kongbase.data.Sponsor;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.framework.mvp.DelegateHost;
import com.jalsaria.kongkong.framework.view.adapter.AbsViewHolder;
import com.jalsaria.kongkong.framework.view.adapter.BaseRecyclerAdapter;
import com.jalsaria.kongkong.framework.view.adapter.SelectorAdapter;
import com.jalsaria.kongkong.framework.view.delegate.base.ListDelegate;
import com.jalsaria.kongkong.framework.view.delegate.base.RecyclerListDelegate;
import com.jalsaria.kongkong.framework.view.delegate.base.StatefulDelegate;
import com.bumptech.glide.Glide;
import com.norveno.domain.model.ListDataResult;
import com.norveno.domain.selector.GeneralItemSelector;
import com.norveno.domain.selector.base.Selector;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MyPublicBenefitDelegate extends ListDelegate<DelegateHost<MyPublicBenefitDelegate.DonateActionListener>, Selector> {

    /**
     * Host-supplied callback that receives row clicks and the per-status actions; it is assigned
     * in both bindPresenter and createCallback from the host's getDelegate().
     */
    private DonateActionListener listener;
    private DonateAdapter adapter = new DonateAdapter();

    /**
     * Static, so it is shared by every instance and every view holder. It is null until onCreate
     * runs, so binding a row earlier would fail. A row's donation id is in the set exactly while
     * that row is expanded.
     */
    public static Set<Long> expandedIds ;

    /**
     * The callback handed to the base class is the host's listener, as returned by createCallback.
     */
    @Override
    protected StatefulDelegate.DelegateCallback getCallback(DelegateHost host) {
        return createCallback(host);
    }

    /**
     * Actions the host performs for a donation row; which one fires depends on the donation's
     * status when the action button is pressed.
     */
    public interface DonateActionListener extends RecyclerListDelegate.ListCallback<Selector> {

        void onEventItemClick(String eventId);

        void startTrading(String donationId, Sponsor sponsor);

        void viewExpressStatus(String expressCode, String expressCompany, Sponsor sponsor);

        void viewAppreciation(String donationId);
    }

    @Override
    public int getLayoutId() {
        return R.layout.my_public_benefit_layout;
    }

    @Override
    public void bindPresenter(DelegateHost<DonateActionListener> appCompatDelegateHost) {
        super.bindPresenter(appCompatDelegateHost);
        listener = appCompatDelegateHost.getDelegate();
    }

    @Override
    protected int getEmptyViewId() {
        return 0;
    }

    @Override
    protected RecyclerListDelegate.ListCallback createCallback(DelegateHost<DonateActionListener> appCompatDelegateHost) {
        super.createCallback(appCompatDelegateHost);
        listener = appCompatDelegateHost.getDelegate();
        return listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh set on each creation, so expansion state from an earlier instance is dropped
        // when the screen is recreated.
        expandedIds = new HashSet<>();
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
    public void bindData(ListDataResult<Selector> result) {
        super.bindData(result);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared set but keeps the instance; the next onCreate replaces it anyway.
        expandedIds.clear();
    }

    /**
     * Acts as both the bind callback and the item event listener for the list, so row creation and
     * click routing share one object.
     */
    class DonateAdapter extends SelectorAdapter {

        @Override
        public void init() {
            registerViewType("donationListItem", DonateItemViewHolder.class);
        }

        @Override
        public Selector getSelector(int position) {
            // Rows come from the delegate's own item list, so the adapter has no separate data
            // copy.
            return (Selector) MyPublicBenefitDelegate.this.getItem(position);
        }

        @Override
        public void onItemClick(int position, Selector selector) {
            listener.onItemClick(position, selector);
        }

        @Override
        public void onChildViewClick(View v, int position, Selector selector) {
            final GeneralItemSelector generalItemSelector = selector == null || !(selector instanceof GeneralItemSelector) ? null : (GeneralItemSelector) selector;

            switch (v.getId()) {
                case R.id.btn_action:
                    // With no usable selector the status is -1, which matches no case below, so
                    // the button press does nothing.
                    int status = generalItemSelector == null ? -1 : generalItemSelector.getFromContent("status", Integer.class);

                    Event event = generalItemSelector == null ? null : generalItemSelector.getFromContent("event", Event.class);
                    Sponsor sponsor = event == null ? null : event.getSponsor();
                    String donationId = generalItemSelector == null ? null : generalItemSelector.getFromContent("id", String.class);
                    String express = generalItemSelector == null ? null : generalItemSelector.getFromContent("express", String.class);
                    String expressCompany = generalItemSelector == null ? null : generalItemSelector.getFromContent("vendor", String.class);
                    // Same status codes that onBindView uses to show the button: 2 starts trading,
                    // 3 opens express tracking with the "express" code and "vendor" name, 4 opens
                    // the appreciation page; any other value is ignored.
                    switch (status) {
                        case 2:
                            listener.startTrading(donationId, sponsor);
                            break;
                        case 3:
                            listener.viewExpressStatus(express, expressCompany, sponsor);
                            break;
                        case 4:
                            listener.viewAppreciation(donationId);
                            break;
                        default:
                    }


                    break;
                case R.id.ly_charity_event:
                    Event eventItem = generalItemSelector == null ? null : generalItemSelector.getFromContent("event", Event.class);
                    // The event id is passed on as text; when the row has no event, the null id is
                    // converted instead.
                    listener.onEventItemClick(String.valueOf(eventItem == null ? null : eventItem.getId()));
                    break;
            }
        }
    }

    public static final class DonateItemViewHolder extends AbsViewHolder<Selector> {
        /**
         * Row layout inflated by the AbsViewHolder constructor below.
         */
        static int LAYOUT_RES = R.layout.item_my_public_benefit;
        private TextView statusTextView;
        private TextView actionBtn;
        private TextView indicatorTextView;
        private ImageView iconImage;

        private LinearLayout containerRecyclerView;

        private View indicator;

        public DonateItemViewHolder(ViewGroup parent, BaseRecyclerAdapter.ItemEventListener<Selector> eventListener) {
            // The two ids are the child views whose clicks are handled in
            // DonateAdapter.onChildViewClick.
            super(parent, LAYOUT_RES, new int[]{R.id.btn_action, R.id.ly_charity_event}, eventListener);
        }

        @Override
        protected void onCreateView() {
            // Views are looked up once per holder and reused on every bind.
            indicator = getView(R.id.indicator);
            containerRecyclerView = (LinearLayout) getView(R.id.recyclerViewContainer);
            actionBtn = (TextView) getView(R.id.btn_action);
            statusTextView = (TextView) getView(R.id.status_text);
            indicatorTextView = (TextView) getView(R.id.expand_indicator);
            iconImage = (ImageView) getView(R.id.icon_expand);
        }

        /**
         * Fills one donated-item view with the first image's big URL and the item's description;
         * it does nothing if either argument is null.
         */
        static void fillDonationItemView(View contentRoot, DonationItem donationItem) {
            if (contentRoot != null && donationItem != null) {
                ImageView image = ((ImageView) contentRoot.findViewById(R.id.image));
                TextView title = ((TextView) contentRoot.findViewById(R.id.title));

                // Only the first image of the item is shown; an empty or missing image list loads
                // null.
                final BxImage bxImage = (donationItem.getImages() == null || donationItem.getImages().size() <= 0) ? null : (BxImage) donationItem.getImages().get(0);
                String desc = donationItem.getDesc();

                Glide.with(contentRoot.getContext())
                        .load(bxImage == null ? null : bxImage.getBig())
                        .placeholder(R.drawable.img_loading)
                        .into(image);
                title.setText(desc);


            }
        }

        /**
         * Adds one inflated row per donation item after the first, because the first item is shown
         * separately in first_item. For example, 3 items add 2 rows, and 0 or 1 item add none. The
         * list must not be null.
         */
        static void fillExpandingItemsView(ViewGroup containerLayout, List<DonationItem> donationItems) {
            if (donationItems.size() > 1) {
                for (DonationItem donationItem : donationItems.subList(1, donationItems.size())) {
                    LayoutInflater inflater = LayoutInflater.from(containerLayout.getContext());

                    // Inflated with attachToRoot false so that the view is returned and added
                    // explicitly on the next step.
                    View contentItem = inflater.inflate(R.layout.item_image_text, containerLayout, false);

                    containerLayout.addView(contentItem);


                    fillDonationItemView(contentItem, donationItem);
                }
            }

        }

        void populateExpandView(final ViewGroup containerLayout, List<DonationItem> donationItems, TextView indicatorTextView2, ImageView indicatorIconView) {
            containerLayout.setVisibility(View.VISIBLE);
            // Removes old rows first, so expanding again or reusing a recycled holder does not
            // stack duplicate rows.
            containerLayout.removeAllViews();

            // the first donation is shown separately, add the rest
            fillExpandingItemsView(containerLayout, donationItems);

            // The count shown is the total number of items, including the first. For example, 3
            // items show 3 while only 2 rows are added.
            indicatorTextView2.setText(containerLayout.getContext().getString(R.string.status_indicator_collapse, donationItems.size()));
            indicatorIconView.setImageResource(R.mipmap.icon_collapse);
        }

        /**
         * Hides and empties the container and switches the indicator to its expand text and icon
         * with the total item count.
         */
        void populateCollapseView(final ViewGroup containerLayout, List<DonationItem> donationItems, TextView indicatorTextView2, ImageView indicatorIconView) {
            containerLayout.setVisibility(View.GONE);
            containerLayout.removeAllViews();
            indicatorTextView2.setText(containerLayout.getContext().getString(R.string.status_indicator_expand, donationItems.size()));
            indicatorIconView.setImageResource(R.mipmap.icon_expand);
        }

        /**
         * Records the row's expansion in the shared static set, so the state survives holder
         * recycling and rebinding.
         */
        private void setExpandState(long donationId, boolean expaned) {
            if (expaned){
                expandedIds.add(donationId);
            }else{
                expandedIds.remove(donationId);
            }
        }

        private boolean getExpandState(long donationId){
            return expandedIds.contains(donationId);
        }

        @Override
        protected void onBindView(final Selector selector) {
            // Anything that is not a GeneralItemSelector is treated as having no content, and
            // every field below falls back to null or a default.
            final GeneralItemSelector generalItemSelector = selector == null || !(selector instanceof GeneralItemSelector) ? null : (GeneralItemSelector) selector;
            Event event = generalItemSelector == null ? null : generalItemSelector.getFromContent("event", Event.class);

            final String imgUrl = event == null ? null : event.getImage();
            Glide.with(getConvertView().getContext())
                    .load(imgUrl)
                    .placeholder(R.drawable.img_loading)
                    .into((ImageView) getView(R.id.charityImage));


            // fill charity title
            setText(R.id.charityDesc, event == null ? null : event.getName());

            int status = generalItemSelector == null ? -1 : generalItemSelector.getFromContent("status", Integer.class);
            // Missing items are replaced by an empty list, so the size checks and the click
            // listener below never see null.
            List<DonationItem> donationItems = generalItemSelector == null ? null : generalItemSelector.getFromContent("items", List.class, DonationItem.class);

            if (donationItems == null) {
                donationItems = new ArrayList<>();
            }

            DonationItem donationItem = donationItems.size() <= 0 ? null : donationItems.get(0);

            final View contentRoot = getView(R.id.first_item);
            fillDonationItemView(contentRoot, donationItem);


            // Rows without a selector all use id 0 as their expansion key.
            final long donationId = generalItemSelector == null ? 0 : generalItemSelector.getFromContent("id", Long.class);

            containerRecyclerView.setVisibility(getExpandState(donationId) ? View.VISIBLE : View.GONE);

            if (getExpandState(donationId)){
                indicatorTextView.setText(getConvertView().getContext()
                        .getString(R.string.status_indicator_collapse, donationItems.size()));
                iconImage.setImageResource(R.mipmap.icon_collapse);
            }else{
                indicatorTextView.setText(getConvertView().getContext()
                        .getString(R.string.status_indicator_expand, donationItems.size()));
                iconImage.setImageResource(R.mipmap.icon_expand);
            }

            // The expand toggle appears only when there are items beyond the first, since
            // expansion only adds those.
            indicator.setVisibility(donationItems.size() > 1 ? View.VISIBLE : View.GONE);

            // The container is rebuilt or emptied on every bind because a recycled holder may
            // still hold another donation's rows.
            if (getExpandState(donationId)) {
                populateExpandView(containerRecyclerView, donationItems, indicatorTextView, iconImage);
            } else {
                populateCollapseView(containerRecyclerView, donationItems, indicatorTextView, iconImage);
            }


            // An effectively final copy is needed because donationItems may be reassigned above
            // and the anonymous listener must capture it.
            final List<DonationItem> finalDonationItems = donationItems;

            // Replaced on each bind, so the listener toggles the donation id of the row currently
            // bound. It updates the shared state and rebuilds the container in place, without
            // notifying the adapter.
            indicator.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (getExpandState(donationId)) {
                        setExpandState(donationId, false);
                        populateCollapseView(containerRecyclerView, finalDonationItems, indicatorTextView, iconImage);
                    } else {
                        setExpandState(donationId, true);
                        populateExpandView(containerRecyclerView, finalDonationItems, indicatorTextView, iconImage);
                    }

                }
            });

            // Hidden by default, so statuses not listed below (for example -1) show no action
            // button.
            actionBtn.setVisibility(View.GONE);

            switch (status) {
                case 1:
                    statusTextView.setText(R.string.status_donate_wait_confirm);
                    actionBtn.setVisibility(View.GONE);
                    break;
                case 2:
                    statusTextView.setText(R.string.status_donate_has_confirmed);
                    actionBtn.setVisibility(View.VISIBLE);
                    actionBtn.setText(R.string.action_donate_trading);
                    break;
                case 3:
                    statusTextView.setText(R.string.status_donate_trading);
                    actionBtn.setVisibility(View.VISIBLE);
                    actionBtn.setText(R.string.action_view_express_status);
                    break;
                case 4:
                    statusTextView.setText(R.string.status_donate_succeed);
                    actionBtn.setVisibility(View.VISIBLE);
                    actionBtn.setText(R.string.action_view_appreciation);
                    break;
                // Statuses 10 and 11 share the closed label and have no action.
                case 10:
                case 11:
                    statusTextView.setText(R.string.status_donate_has_close);
                    actionBtn.setVisibility(View.GONE);
                    break;
            }
        }
    }
}
