/*
 * Shows the donation list for one event and drives its actions through a DonateListDelegate view.
 * newInstance stores the event id in the arguments, handleArguments reads it back, and loadData
 * asks MyDonateLoader for the donation id that belongs to that event. The delegate's clicks arrive
 * at DonationActionCallback, which opens PostDonateActivity to add or edit items and confirms the
 * donation with a company id and an express code. Items returned by other screens come back
 * through onActivityResult and are handed to the delegate. A confirmed donation ends the host
 * activity with RESULT_OK.
 */
package com.jalsaria.kongkong.framework.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.jalsaria.kongbase.data.DonationItem;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.framework.data.base.DataProxy;
import com.jalsaria.kongkong.framework.data.base.UseCaseProxy;
import com.jalsaria.kongkong.framework.data.loader.MyDonateLoader;
import com.jalsaria.kongkong.framework.mvp.DataFragment;
import com.jalsaria.kongkong.framework.view.activity.PostDonateActivity;
import com.jalsaria.kongkong.framework.view.delegate.DonateListDelegate;
import com.jalsaria.kongkong.framework.view.delegate.base.DelegateMarker;
import com.norveno.domain.interactor.MyDonateInteractor;
import com.norveno.domain.selector.MyDonateSelector;
import com.norveno.domain.selector.base.Selector;

import java.util.ArrayList;

/**
 * A {@link android.support.v4.app.Fragment} subclass.
 */
public class MyDonationFragment extends DataFragment {
    /**
     * eventId comes from the arguments and stays null without them.
     */
    private String eventId;

    /**
     * donationId stays 0 until the lookup in loadData succeeds. The add and edit screens receive
     * whatever value is current at click time.
     */
    private long donationId;
    /**
     * Replaced as a whole by the list returned for request code 6001.
     */
    private ArrayList<DonationItem> selectedAds = new ArrayList<>();

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment MyDonationFragment.
     */
    public static MyDonationFragment newInstance(String eventId) {
        // The "eventId" key must match the one handleArguments reads. Because the id lives in the
        // arguments bundle, it survives when the system recreates the fragment.
        Bundle args = new Bundle();
        args.putString("eventId", eventId);
        MyDonationFragment fragment = new MyDonationFragment();
        fragment.setArguments(args);
        return fragment;
    }


    public MyDonationFragment() {
        // Required empty public constructor
    }

    /**
     * callback
     */
    private DonationActionCallback callback = new DonationActionCallback();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Object getDataId() {
        // The data id is rebuilt from eventId on each call, using the same GET_DONATA_ID action as
        // loadData.
        return getDonateParameter();
    }

    @Override
    public DelegateMarker getDelegate() {
        // Returns the single DonationActionCallback instance, so every click from the delegate
        // lands on it.
        return getCallbacks();
    }

    @Override
    protected void handleArguments(Bundle args) {
        super.handleArguments(args);
        // When arguments are missing, the lookup in loadData is built with a null event id.
        if (args != null) {
            eventId = args.getString("eventId");
        }
    }

    @Override
    protected void loadInitialData() {
        super.loadInitialData();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    protected MyDonateInteractor.InteractorParameter getDonateParameter() {
        return MyDonateLoader.createParameter(MyDonateInteractor.InteractorAction.GET_DONATA_ID, eventId);
    }

    /**
     * The lookup uses its own callback instead of the fragment's data callback, so its result only
     * updates donationId.
     */
    @Override
    protected void loadData() {
        ((MyDonateLoader) getDataProxy()).execute(MyDonateLoader.createParameter(MyDonateInteractor.InteractorAction.GET_DONATA_ID, eventId),
                DataProxy.createLoadParameterWithCallback(DataProxy.LoadActonMark.LOAD, new DataProxy.DataLoadCallback<Selector>() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(DataProxy.LoadActionParameter loadActionParameter, String s, int i) {

                    }

                    @Override
                    public void onSuccess(DataProxy.LoadActionParameter loadActionParameter, Selector selector) {
                        // A null selector keeps the previous donationId. A non-null one must be a
                        // MyDonateSelector, or the cast throws.
                        if (selector != null) {
                            MyDonateSelector donate = (MyDonateSelector) selector;
                            donationId = donate.getDonateId();
                        }
                    }
                }));
    }

    @Override
    protected UseCaseProxy<MyDonateInteractor.InteractorParameter, ? extends DataProxy.LoadActionParameter, Selector> createDataProxy() {
        // loadData and onSubmit cast getDataProxy() back to MyDonateLoader, so this method must
        // keep returning one.
        return new MyDonateLoader();
    }

    public DonateListDelegate.DonateListListener getCallbacks() {
        return callback;
    }

    @Override
    protected UseCaseProxy.ActionListener<MyDonateInteractor.InteractorParameter, ? extends DataProxy.LoadActionParameter, Selector> createDataCallback() {
        return super.createDataCallback();
    }

    @Override
    protected Class<DonateListDelegate> getDelegateClass() {
        return DonateListDelegate.class;
    }

    /**
     * The caller receives RESULT_OK and an intent with no extras.
     */
    private void finishWithResult() {
        Intent data = new Intent();
        getActivity().setResult(Activity.RESULT_OK, data);
        // setResult is called before finish so that the result is delivered to the caller.
        getActivity().finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Non-OK results are ignored for all request codes.
        if (resultCode == Activity.RESULT_OK) {
            // 6000 and 6002 are the codes DonationActionCallback uses to start PostDonateActivity.
            // Code 6001 is not started from this class.
            switch (requestCode) {
                // new donation item posted
                case 6000:
                    if (data != null) {
                        // The posted item comes back under "arg_post_donate", the same key the
                        // edit case reads.
                        DonationItem item = (DonationItem) data.getSerializableExtra("arg_post_donate");
                        ((DonateListDelegate) getDelegate2()).addDonation(item);
                    }
                    break;
                // items picked from the ad list
                case 6001:
                    if (data != null) {
                        // The cast is unchecked, so a list of another element type fails only when
                        // its items are used. The field is overwritten even when the extra is
                        // absent, which sets selectedAds to null.
                        selectedAds = (ArrayList<DonationItem>) data.getSerializableExtra("selected_ad_list");
                        if (selectedAds != null) {
                            ((DonateListDelegate) getDelegate2()).addDonations(selectedAds);
                        }
                    }
                    break;
                // existing donation item edited
                case 6002:
                    if (data != null) {
                        DonationItem item = (DonationItem) data.getSerializableExtra("arg_post_donate");
                        ((DonateListDelegate) getDelegate2()).replaceDonation(item);
                    }
                    break;
                default:
            }
        }
    }

    /**
     * Static so it can be recreated by the framework and shown from CharityEventDetailFragment;
     * the rules dialog's close and OK buttons over its own layout.
     */
    public static class SucceedPostDonateDialog extends CharityEventDetailFragment.CharityRulesDialog {
        @Override
        protected int getLayoutId() {
            return R.layout.dialog_succeed_post_donate;
        }
    }

    /**
     * An inner class, so it reads the fragment's current donationId and calls the fragment's
     * startActivityForResult and finishWithResult.
     */
    class DonationActionCallback
            extends DataFragment<DonateListDelegate, DonateListDelegate.DonateListListener, MyDonateInteractor.InteractorParameter, Selector>.ViewCallback
            implements DonateListDelegate.DonateListListener {

        @Override
        public void onAddClick() {
            Intent intent = new Intent(getContext(), PostDonateActivity.class);
            // The current donationId is sent, which is 0 if the lookup has not finished.
            intent.putExtra("donationId", donationId);
            // Code 6000 sends the result to the add case in onActivityResult.
            startActivityForResult(intent, 6000);
        }

        @Override
        public void onEditDonation(DonationItem ad) {
            Intent intent = new Intent(getContext(), PostDonateActivity.class);
            intent.putExtra("edit_ad_info", ad);
            intent.putExtra("donationId", donationId);
            // The item being edited travels under "edit_ad_info" along with the donation id. Its
            // result returns under 6002, where it replaces the matching entry.
            startActivityForResult(intent, 6002);
        }

        /**
         * The confirmation goes through the same loader as the lookup, with CONFIRM_DONATION and
         * the current donationId. A submit made before the lookup finishes therefore sends 0.
         */
        @Override
        public void onSubmit(String companyId, String expressCode) {
            // Confirmation requires a non-empty express code. companyId is not checked.
            if (expressCode != null && !expressCode.isEmpty()) {
                ((MyDonateLoader) getDataProxy()).load(MyDonateInteractor.InteractorAction.CONFIRM_DONATION, donationId, companyId, expressCode, new DataProxy.DataLoadCallback<Selector>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(DataProxy.LoadActionParameter loadActionParameter, String s, int i) {

                    }

                    @Override
                    public void onSuccess(DataProxy.LoadActionParameter loadActionParameter, Selector selector) {
                        // Only a successful confirmation closes the screen. On error it stays open
                        // with no message.
                        finishWithResult();
                    }
                });
            } else {
                // For a null or empty express code, only this toast is shown and nothing is sent.
                Toast.makeText(getContext(), R.string.message_donation_message_empty, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
