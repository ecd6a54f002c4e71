/*
 * Lists the user's published ads, 30 per page, from UserPublishedListLoader and lets the user
 * check some to attach to a donation. Ids passed in as a comma-separated argument are parsed in
 * handleArguments and handed to the delegate as excluded ids after the base initial load. Checking
 * and unchecking items update selectedAdIds, and submit stays enabled only while that set is
 * non-empty. onViewReady joins the checked ids, sends AD_DONATION with the donation id, and
 * returns the resulting DonationItems to the calling activity, or null when nothing is checked.
 */
package com.jalsaria.kongkong.framework.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jalsaria.kongbase.data.DonationItem;
import com.jalsaria.kongkong.framework.data.base.DataProxy;
import com.jalsaria.kongkong.framework.data.base.ListDataSource;
import com.jalsaria.kongkong.framework.data.base.UseCaseProxy;
import com.jalsaria.kongkong.framework.data.loader.PostDonateLoader;
import com.jalsaria.kongkong.framework.data.loader.UserPublishedListLoader;
import com.jalsaria.kongkong.framework.mvp.ListDataFragment;
import com.jalsaria.kongkong.framework.view.delegate.SelectPostedAdsListDelegate;
import com.jalsaria.kongkong.widgets.ToastHelper;
import com.norveno.domain.interactor.PostDonateInteractor;
import com.norveno.domain.model.GeneralItemModel;
import com.norveno.domain.model.ListDataResult;
import com.norveno.domain.selector.GeneralItemListingSelector;
import com.norveno.domain.selector.GeneralItemSelector;
import com.norveno.domain.selector.base.Selector;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class SelectPostedAdsFragment extends ListDataFragment<SelectPostedAdsListDelegate, SelectPostedAdsListDelegate.SelectListener, Void, Selector> {
    /**
     * The donation the checked ads are attached to; 0 when the argument is missing.
     */
    private long donationId;

    @Override
    protected Void getDataId() {
        return getEmptyParameter();
    }


    /**
     * Ids checked on this screen. Duplicates collapse, and HashSet order is unspecified, so the
     * order of the joined id string is not fixed.
     */
    private Set<String> selectedAdIds = new HashSet<>();
    /**
     * Ids given at launch, filled once in handleArguments and passed to the delegate as excluded.
     */
    private Set<String> initialSelectedIds = new HashSet<>();

    /**
     * selecteds is a comma-separated id list, for example "11,12".
     */
    public static SelectPostedAdsFragment newInstance(long donationId, String selecteds) {
        Bundle args = new Bundle();
        args.putLong("donationId", donationId);
        args.putString("selected_adids", selecteds);
        SelectPostedAdsFragment fragment = new SelectPostedAdsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void handleArguments(Bundle bundle) {
        super.handleArguments(bundle);
        if(bundle != null){
            donationId = bundle.getLong("donationId");
            String selected = bundle.getString("selected_adids");
            // Null or empty input leaves the set empty. "11,12" yields {"11","12"}, while "11,,12"
            // also adds an empty string, because split keeps inner empty fields.
            if(selected != null && !selected.isEmpty()){
                initialSelectedIds.clear();
                String[] arr = selected.split(",");
                for(String str : arr){
                    initialSelectedIds.add(str);
                }
            }
        }

    }

    @Override
    public void onDestroyView() {
        if (getDelegate2() != null) {
            ((SelectPostedAdsListDelegate) getDelegate2()).onContentShown();
        }
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void loadInitialData() {
        // The excluded ids are set after the base class starts its initial load.
        super.loadInitialData();
        ((SelectPostedAdsListDelegate) getDelegate2()).setExcludedIds(initialSelectedIds);
    }

    protected Void getEmptyParameter(){
        return null;
    }

    @Override
    protected ListDataSource<Void, ListDataResult<Selector>> createPagingProxy() {
        return new UserPublishedListLoader();
    }

    @Override
    protected int getPageSize() {
        // Rows requested per page from UserPublishedListLoader.
        return 30;
    }

    @Override
    protected boolean wantsOptionsMenu() {
        return true;
    }

    @Override
    protected UseCaseProxy.ActionListener createDataCallback() {
        return new SelectPostedAdsLoader();
    }

    @Override
    public SelectPostedAdsListDelegate.SelectListener getDelegate() {
        // A fresh listener is made on each call; it holds no state, since the checked ids live in
        // the fragment's selectedAdIds.
        return new SelectPostedAdsCallbacks();
    }

    @Override
    protected Class<SelectPostedAdsListDelegate> getDelegateClass() {
        return SelectPostedAdsListDelegate.class;
    }

    class SelectPostedAdsLoader extends PagedDataCallback {
    }

    class SelectPostedAdsCallbacks extends PagedViewCallback implements SelectPostedAdsListDelegate.SelectListener {

        @Override
        public void onItemChecked(String id, boolean checked) {
            // Removing an id that was never added does nothing, and adding a duplicate does
            // nothing, so submit is enabled exactly when at least one id is checked.
            if(checked){
                selectedAdIds.add(id);
            } else {
                selectedAdIds.remove(id);
            }
            ((SelectPostedAdsListDelegate) getDelegate2()).setSubmitEnabled(!selectedAdIds.isEmpty());
        }

        @Override
        public void onViewReady() {
            // Join the selected ids with commas
            String addIds = "";
            // Each id is followed by a comma, and the last comma is cut off: {"11","12"} becomes
            // "11,12," and then "11,12".
            if(selectedAdIds.size() > 0){
                Iterator<String> iter = selectedAdIds.iterator();
                while (iter.hasNext()){
                    String item = iter.next();
                    addIds += item + ",";
                }
                addIds = addIds.substring(0, addIds.length() - 1);
            }

            // With nothing checked, no request is made and a null list is returned.
            if(addIds.isEmpty()){
                returnSelectedAds(null);
            } else {
                // A new loader is built here, separate from the fragment's paging proxy.
                PostDonateLoader loader = new PostDonateLoader();
                loader.load(PostDonateInteractor.InteractorAction.AD_DONATION, donationId, addIds, new DataProxy.DataLoadCallback<Selector>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onError(DataProxy.LoadActionParameter loadActionParameter, String errorMsg, int code) {
                        // The error message is shown as a toast and the screen stays open.
                        ToastHelper.show(getActivity(), errorMsg);
                    }

                    @Override
                    public void onSuccess(DataProxy.LoadActionParameter loadActionParameter, Selector selector) {
                        // A selector of any other type gives an empty list rather than null.
                        GeneralItemListingSelector itemSelector = (selector != null && selector instanceof GeneralItemListingSelector) ? (GeneralItemListingSelector) selector : null;
                        List<GeneralItemSelector> items = itemSelector == null ? null : itemSelector.getGeneralItemList();
                        ArrayList<DonationItem> results = new ArrayList<DonationItem>();
                        if(items != null){
                            for(GeneralItemSelector item : items){
                                GeneralItemModel m = item == null ? null : item.getGeneralItemModel();
                                DonationItem info = m == null ? null : m.getDisplayData(DonationItem.class);
                                // Null entries are kept, so the result has one entry per returned
                                // item even when an item has no DonationItem.
                                results.add(info);
                            }
                        }
                        returnSelectedAds(results);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
            }
        }
    }

    /**
     * Puts the list, possibly null, under "selected_ad_list", sets RESULT_OK and finishes the host
     * activity.
     */
    private void returnSelectedAds(ArrayList<DonationItem> results) {
        Intent intent = new Intent();
        intent.putExtra("selected_ad_list", results);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @Override
    protected void onInitialize() {
        super.onInitialize();
    }

    @Override
    protected void unregisterEvents() {
        super.unregisterEvents();
    }
}
