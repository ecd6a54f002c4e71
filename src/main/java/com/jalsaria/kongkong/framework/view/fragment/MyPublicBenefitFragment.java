/*
 * Lists donation items in pages of 30 and keeps rows up to date with express-shipping updates
 * posted on the EventBus. The fragment registers with the bus in onCreate and unregisters in
 * onDestroy. Between those calls, two onEventMainThread handlers either refresh a row by its
 * numeric id, or rebuild it from the posted JSON and hand it to the delegate.
 * MyPublicBenefitCallback handles the row actions: it opens the express-number form, the donation
 * thank-you link, the express tracking screen or the event detail link.
 */
package com.jalsaria.kongkong.framework.view.fragment;

import android.content.Intent;
import android.os.Bundle;

import com.jalsaria.kongbase.data.Address;
import com.jalsaria.kongbase.data.Application;
import com.jalsaria.kongbase.data.Donation;
import com.jalsaria.kongbase.data.Events;
import com.jalsaria.kongbase.data.Sponsor;
import com.jalsaria.kongbase.link.LinkUriCodec;
import com.jalsaria.kongkong.activity.FillExpressNumberDonateActivity;
import com.jalsaria.kongkong.framework.data.base.DataProxy;
import com.jalsaria.kongkong.framework.data.base.ListDataSource;
import com.jalsaria.kongkong.framework.data.base.UseCaseProxy;
import com.jalsaria.kongkong.framework.mvp.ListDataFragment;
import com.jalsaria.kongkong.framework.mvp.PagedFragment;
import com.jalsaria.kongkong.framework.view.delegate.MyPublicBenefitDelegate;
import com.jalsaria.kongkong.framework.view.delegate.base.DelegateMarker;
import com.jalsaria.kongkong.schema.SchemaIntents;
import com.jalsaria.router.UriRouter;
import com.google.gson.JsonElement;
import com.norveno.domain.model.DataManager;
import com.norveno.domain.model.ListDataResult;
import com.norveno.domain.selector.GeneralItemSelector;
import com.norveno.domain.selector.base.Selector;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class MyPublicBenefitFragment extends ListDataFragment {
    @Override
    protected Object getDataId() {
        // getDataParameter always returns null, so every instance reports the same data id.
        return getDataParameter();
    }

    @Override
    public DelegateMarker getDelegate() {
        return createCallback();
    }

    public static MyPublicBenefitFragment newInstance() {
        Bundle args = new Bundle();
        MyPublicBenefitFragment fragment = new MyPublicBenefitFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected ListDataSource<Void, ListDataResult<Selector>> createPagingProxy() {
        // The name is fully qualified to tell this data loader apart from the inner
        // MyPublicBenefitLoader listener.
        return new com.jalsaria.kongkong.framework.data.loader.MyPublicBenefitLoader();
    }

    @Override
    protected void loadData() {
        super.loadData();
    }

    @Override
    protected boolean wantsOptionsMenu() {
        return true;
    }

    @Override
    protected int getPageSize() {
        return 30;
    }

    protected Void getDataParameter() {
        return null;
    }

    public MyPublicBenefitDelegate.DonateActionListener createCallback() {
        // A new callback is built on each call.
        return new MyPublicBenefitCallback();
    }

    @Override
    protected UseCaseProxy.ActionListener createDataCallback() {
        return new MyPublicBenefitLoader();
    }

    @Override
    protected Class<MyPublicBenefitDelegate> getDelegateClass() {
        return MyPublicBenefitDelegate.class;
    }

    /**
     * greenrobot EventBus finds handlers by the onEventMainThread name and the parameter type, and
     * calls them on the main thread.
     */
    public void onEventMainThread(Events.EventUpdateDonationExpress event) {
        Donation donation = event.getDonation();
        // A null donation is ignored by updateDonation.
        updateDonation(donation);
    }

    public void onEventMainThread(Events.EventUpdateDonationExpressJson event) {
        long id = event.getId();
        JsonElement json = event.getJsonElement();
        // A null JSON element is ignored by updateExpressData.
        updateExpressData(id, json);
    }

    private void updateDonation(Donation donation) {
        if (donation != null) {
            String id = donation.getId();
            // The String id must parse as a long; a non-numeric id makes parseLong throw
            // NumberFormatException.
            refreshItemById(Long.parseLong(id));
        }
    }

    private void updateExpressData(long donationId, JsonElement json) {
        if (json != null) {
            // Wraps the posted JSON in a DataManager and pulls out one GeneralItemSelector, which
            // then replaces the row with that id in the delegate without reloading the list.
            DataManager dataManager = new DataManager(json);
            GeneralItemSelector item = dataManager.fetchData(GeneralItemSelector.class);
            ((MyPublicBenefitDelegate) getDelegate2()).updateItem(donationId, item);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Paired with the unregister in onDestroy, so updates arrive for the fragment's whole
        // lifetime and not only while it is visible.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    private void startExpress(String vendor, String expressCode, String vendorName, Sponsor sponsor) {
        // Copies the tracking data into an ExpressInfo, and the sponsor's name, mobile and address
        // into an Address; sponsor must be non-null.
        Application.ExpressInfo info = new Application.ExpressInfo();
        info.setExpressCode(expressCode);
        info.setVendor(vendor);
        info.setVendorName(vendorName);

        Address address = new Address();
        address.setName(sponsor.getName());
        address.setMobile(sponsor.getMobile());
        address.setDetail(sponsor.getAddress());
        // SchemaIntents decides which screen shows the tracking, and this fragment only starts the
        // intent it returns.
        Intent intent = SchemaIntents.buildExpressIntent(getContext(), info, address);
        getActivity().startActivity(intent);
    }

    public class MyPublicBenefitCallback
            extends PagedFragment<MyPublicBenefitDelegate, MyPublicBenefitDelegate.DonateActionListener, Void, Selector, ListDataResult<Selector>>.PagedViewCallback
            implements MyPublicBenefitDelegate.DonateActionListener {
        @Override
        public void startTrading(String dataId, Sponsor sponsor) {
            Intent intent = new Intent(getActivity(), FillExpressNumberDonateActivity.class);
            // The sponsor and the donation id travel as extras under the arg_sponsor and
            // arg_donation_id keys.
            intent.putExtra("arg_sponsor", sponsor);
            intent.putExtra("arg_donation_id", dataId);
            getActivity().startActivity(intent);
        }

        @Override
        public void viewAppreciation(final String dataId) {
            // Builds a donationThank link whose only parameter is donationId, for UriRouter to
            // resolve.
            UriRouter.open(getContext(), LinkUriCodec.buildUri("donationThank", new HashMap<String, Object>() {
                {
                    put("donationId", dataId);
                }
            }));
        }

        @Override
        public void viewExpressStatus(String number, String vendorName, Sponsor sponsor) {
            startExpress(vendorName, number, vendorName, sponsor);
        }

        @Override
        public void onEventItemClick(final String eventId) {
            // Builds the same charityEventDetail link as the event list, so both screens open the
            // same event detail.
            UriRouter.open(getContext(), LinkUriCodec.buildUri("charityEventDetail", new HashMap<String, Object>() {
                {
                    put("eventId", eventId);
                }
            }));
        }
    }

    /**
     * Extends FirstItemCallback rather than PagedDataCallback, so a refreshed row is converted.
     */
    class MyPublicBenefitLoader
            extends ListDataFragment<MyPublicBenefitDelegate, MyPublicBenefitDelegate.DonateActionListener, Void, Selector>.FirstItemCallback {
    }
}
