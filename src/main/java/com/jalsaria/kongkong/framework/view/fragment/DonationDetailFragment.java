/*
 * Shows the details of one donation, named by the id in the fragment arguments. The donation is
 * loaded as a DataManager through a source built from that id and rendered by
 * DonateThanksDelegate. The fragment binds DataFragment's type parameters, so getDelegate2 and
 * getDataId return typed values. Its callback adds nothing to the base ViewCallback.
 */
package com.jalsaria.kongkong.framework.view.fragment;

import android.os.Bundle;

import com.jalsaria.kongkong.framework.data.base.DataProxy;
import com.jalsaria.kongkong.framework.data.base.UseCaseProxy;
import com.jalsaria.kongkong.framework.data.helper.DataSourceFactory;
import com.jalsaria.kongkong.framework.mvp.DataFragment;
import com.jalsaria.kongkong.framework.view.delegate.DonateThanksDelegate;
import com.norveno.domain.model.DataManager;

public class DonationDetailFragment extends DataFragment<DonateThanksDelegate, DonateThanksDelegate.DonateThanksCallback, String, DataManager> {
    private String donationId;

    @Override
    protected DonateThanksDelegate getDelegate2() {
        // Narrows the return type by casting the base delegate, which works while getDelegateClass
        // returns DonateThanksDelegate.
        return (DonateThanksDelegate) super.getDelegate2();
    }

    /**
     * One callback instance for the fragment's lifetime, returned by getDelegate.
     */
    private DonationDetailCallbacks callbacks = new DonationDetailCallbacks();

    @Override
    protected String getDataId() {
        return getDonationId();
    }


    public static DonationDetailFragment newInstance(String donationId) {
        Bundle args = new Bundle();
        args.putString("donationId", donationId);
        DonationDetailFragment fragment = new DonationDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void handleArguments(Bundle bundle) {
        super.handleArguments(bundle);
        if(bundle != null){
            // The id stays null when no Bundle is given, and createDataProxy then receives null.
            donationId = bundle.getString("donationId");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    protected String getDonationId(){
        return donationId;
    }

    @Override
    protected UseCaseProxy<String, ? extends DataProxy.LoadActionParameter, DataManager> createDataProxy() {
        // Reads the field directly, so handleArguments must have run before the source is built.
        return DataSourceFactory.createDonationSource(donationId);
    }

    @Override
    public DonateThanksDelegate.DonateThanksCallback getDelegate() {
        return this.callbacks;
    }

    @Override
    protected Class<DonateThanksDelegate> getDelegateClass() {
        return DonateThanksDelegate.class;
    }

    class DonationDetailCallbacks extends ViewCallback implements DonateThanksDelegate.DonateThanksCallback {

    }
}
