/*
 * Shows one charity event: a paged list of 30 items per page comes from the
 * CharityEventDetailLoader data class, and the event header is fetched separately by id and bound
 * to the CharityEventDetailDelegate. The event id comes from the arguments Bundle and serves as
 * the data id, the load key and the extra for the donation screen. Delegate actions reach
 * CharityEventDetailCallback. It opens a rules dialog, shares a link, or starts MyDonateActivity
 * for a result when the user is logged in. When that activity returns RESULT_OK, onActivityResult
 * shows the success dialog from MyDonationFragment.
 */
package com.jalsaria.kongkong.framework.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.jalsaria.kongbase.manager.UserSession;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.activity.LoginActivity;
import com.jalsaria.kongkong.framework.data.base.DataProxy;
import com.jalsaria.kongkong.framework.data.base.ListDataSource;
import com.jalsaria.kongkong.framework.data.base.UseCaseProxy;
import com.jalsaria.kongkong.framework.data.helper.DataSourceFactory;
import com.jalsaria.kongkong.framework.mvp.ListDataFragment;
import com.jalsaria.kongkong.framework.mvp.PagedFragment;
import com.jalsaria.kongkong.framework.view.activity.MyDonateActivity;
import com.jalsaria.kongkong.framework.view.delegate.CharityEventDetailDelegate;
import com.jalsaria.kongkong.framework.view.delegate.base.DelegateMarker;
import com.jalsaria.kongkong.widgets.ToastHelper;
import com.jalsaria.share.ShareHelper;
import com.norveno.domain.model.DataManager;
import com.norveno.domain.model.ListDataResult;
import com.norveno.domain.selector.GeneralItemSelector;
import com.norveno.domain.selector.base.Selector;

public class CharityEventDetailFragment extends ListDataFragment {
    /**
     * Set only by handleArguments, and null when the fragment has no arguments.
     */
    private String eventId;

    @Override
    protected Object getDataId() {
        return getEventId();
    }

    @Override
    public DelegateMarker getDelegate() {
        // getCallback builds a new callback on each call, so each getDelegate call returns a
        // different instance.
        return getCallback();
    }

    public static CharityEventDetailFragment newInstance(String eventId) {
        Bundle args = new Bundle();
        args.putString("eventId", eventId);
        CharityEventDetailFragment fragment = new CharityEventDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void handleArguments(Bundle args) {
        super.handleArguments(args);
        if (args != null) {
            eventId = args.getString("eventId");
        }
    }

    protected String getEventId() {
        return eventId;
    }

    @Override
    protected ListDataSource<String, ListDataResult<Selector>> createPagingProxy() {
        // The name is fully qualified to tell this data loader apart from the inner listener class
        // with the same simple name.
        return new com.jalsaria.kongkong.framework.data.loader.CharityEventDetailLoader();
    }

    @Override
    protected int getPageSize() {
        return 30;
    }

    @Override
    protected void loadInitialData() {
        super.loadInitialData();
    }

    @Override
    protected void loadData() {
        // After the base paged load, the event record is fetched by id on its own, so the header
        // is bound separately from the list rows.
        super.loadData();
        // Only onSuccess acts; start, completion and error produce no change on screen.
        DataSourceFactory.createEventProxy(eventId).execute(eventId, DataProxy.createLoadParameterWithCallback(DataProxy.LoadActonMark.LOAD, new DataProxy.DataLoadCallback() {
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
            public void onSuccess(DataProxy.LoadActionParameter loadActionParameter, Object result) {
                if (result != null && result instanceof DataManager) {
                    // Pulls the event out of the returned DataManager as a GeneralItemSelector.
                    GeneralItemSelector charity = ((DataManager) result).fetchData(GeneralItemSelector.class);
                    // Binding is skipped when no delegate is attached at the time the result
                    // arrives.
                    if (getDelegate2() != null) {
                        ((CharityEventDetailDelegate) getDelegate2()).bindEvent(charity);
                    }
                }
            }
        }));
    }

    @Override
    protected boolean wantsOptionsMenu() {
        return true;
    }

    @Override
    protected UseCaseProxy.ActionListener createDataCallback() {
        // This is the inner PagedDataCallback subclass, not the data loader from the loader
        // package.
        return new CharityEventDetailLoader();
    }

    public CharityEventDetailDelegate.EventDetailCallback getCallback() {
        return new CharityEventDetailCallback();
    }

    @Override
    protected Class<CharityEventDetailDelegate> getDelegateClass() {
        return CharityEventDetailDelegate.class;
    }

    @Override
    protected void onInitialize() {
        super.onInitialize();
    }

    @Override
    protected void unregisterEvents() {
        super.unregisterEvents();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful results are handled, and request code 3000 is the one that onDonateClick
        // passes to startActivityForResult.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // returned from MyDonateActivity
                case 3000:
                    showSucceedDialog();
                    break;
                default:
            }
        }
    }

    private void showSucceedDialog() {
        // Reuses the success dialog defined in MyDonationFragment.
        MyDonationFragment.SucceedPostDonateDialog dialog = new MyDonationFragment.SucceedPostDonateDialog();
        // Shown with an empty tag, so it cannot later be found through the fragment manager by a
        // distinct tag.
        dialog.show(getFragmentManager(), "");
    }

    private void showRulesDialog() {
        CharityRulesDialog dialog = new CharityRulesDialog();
        dialog.show(getFragmentManager(), "");
    }

    /**
     * Static, so the framework can recreate the dialog without an enclosing fragment instance.
     */
    public static class CharityRulesDialog extends DialogFragment {
        private View cancelImage;
        private View okButton;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The title feature has to be requested before any content is added to the dialog
            // window.
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            // attachToRoot is false because the DialogFragment attaches the returned view itself.
            View view = inflater.inflate(getLayoutId(), container, false);
            return view;
        }

        protected int getLayoutId() {
            return R.layout.dialog_donation_rules;
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // The layout must contain image_cancel and button_ok, because findViewById returns
            // null for a missing id and the listener call on it would then fail; both views only
            // dismiss the dialog.
            cancelImage = view.findViewById(R.id.image_cancel);
            cancelImage.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismiss();
                        }
                    }
            );
            okButton = view.findViewById(R.id.button_ok);
            okButton.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismiss();
                        }
                    }
            );
        }
    }

    class CharityEventDetailCallback
            extends PagedFragment<CharityEventDetailDelegate, CharityEventDetailDelegate.EventDetailCallback, String, Selector, ListDataResult<Selector>>.PagedViewCallback
            implements CharityEventDetailDelegate.EventDetailCallback {

        @Override
        public void onRulesClick() {
            showRulesDialog();
        }

        @Override
        public void onDonateClick() {
            // Donating requires a logged-in session.
            if (UserSession.getInstance().isLoggedIn()) {
                Intent intent = new Intent(getContext(), MyDonateActivity.class);
                intent.putExtra("eventId", eventId);
                // Request code 3000 matches the case handled in onActivityResult.
                startActivityForResult(intent, 3000);
            } else {
                // Otherwise a toast is shown and the login screen is opened with a plain
                // startActivity, so no result comes back here and donate has to be tapped again
                // after login.
                ToastHelper.show(getActivity(), "请先登录");
                startActivity(new Intent(getActivity(), LoginActivity.class));
            }
        }

        @Override
        public void onShare(String url, String title, String content, String imgUrl) {
            // Passes null and false for the remaining share options.
            ShareHelper.showShare(getContext(), url, title, content, imgUrl, null, false);
        }
    }

    /**
     * Results are handled by the paged base callback.
     */
    class CharityEventDetailLoader
            extends PagedFragment<CharityEventDetailDelegate, CharityEventDetailDelegate.EventDetailCallback, String, Selector, ListDataResult<Selector>>.PagedDataCallback {
    }
}
