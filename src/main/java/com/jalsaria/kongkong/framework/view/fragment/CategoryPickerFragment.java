/*
 * Shows a category picker whose choices come from a URL passed in the fragment arguments, and
 * reports the picked tag over the EventBus. newInstance packs the URL and the initial category
 * into a Bundle, and handleArguments copies them back into fields. createDataProxy and getDataId
 * read the URL field, and loadInitialData asks the CateConfigDelegate to preselect the initial
 * tag. The delegate reports a pick to the single CategoryPickerCallback, which posts an
 * EventCheckedCate and then finishes the host activity.
 */
package com.jalsaria.kongkong.framework.view.fragment;

import android.os.Bundle;

import com.jalsaria.kongbase.data.Events;
import com.jalsaria.kongkong.framework.data.base.DataProxy;
import com.jalsaria.kongkong.framework.data.base.UseCaseProxy;
import com.jalsaria.kongkong.framework.data.helper.DataSourceFactory;
import com.jalsaria.kongkong.framework.mvp.DataFragment;
import com.jalsaria.kongkong.framework.view.delegate.CateConfigDelegate;
import com.jalsaria.kongkong.framework.view.delegate.base.DelegateLifecycle;
import com.jalsaria.kongkong.framework.view.delegate.base.DelegateMarker;
import com.norveno.domain.model.DataManager;

import de.greenrobot.event.EventBus;

/**
 * A {@link android.support.v4.app.Fragment} subclass.
 */
public class CategoryPickerFragment extends DataFragment {
    /**
     * Both fields stay null when the fragment has no arguments, because handleArguments copies
     * values only from a non-null Bundle.
     */
    private String dataSourceUrl;
    private String cateTag;

    /**
     * callback
     */
    private CategoryPickerCallback callbacks = new CategoryPickerCallback();

    protected DelegateLifecycle getViewDelegate() {
        return getCateDelegate();
    }

    @Override
    protected Object getDataId() {
        // The source URL doubles as the data id, so two pickers built on the same URL report the
        // same id.
        return getDataSourceUrl();
    }

    @Override
    public DelegateMarker getDelegate() {
        return getCallbacks();
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment CategoryPickerFragment.
     */
    public static CategoryPickerFragment newInstance(String dataSourceUrl, String initialCate) {
        // The keys written here must match the ones read back in handleArguments.
        Bundle args = new Bundle();
        args.putString("dataSourceUrl", dataSourceUrl);
        args.putString("cateTag", initialCate);
        CategoryPickerFragment fragment = new CategoryPickerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public CategoryPickerFragment() {
        // Required empty public constructor
    }

    @Override
    protected void handleArguments(Bundle args) {
        super.handleArguments(args);
        if (args != null) {
            dataSourceUrl = args.getString("dataSourceUrl");
            cateTag = args.getString("cateTag");
        }
    }

    @Override
    protected void loadInitialData() {
        super.loadInitialData();
        // Preselects the tag given as initialCate after the base load; a null tag is passed on
        // unchanged.
        getCateDelegate().loadSelection(cateTag);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    protected String getDataSourceUrl() {
        return dataSourceUrl;
    }

    @Override
    protected UseCaseProxy<String, ? extends DataProxy.LoadActionParameter, DataManager> createDataProxy() {
        // Reads the field directly, so handleArguments must have run before the proxy is created.
        return DataSourceFactory.createUrlProxy(dataSourceUrl);
    }

    @Override
    protected void onInitialize() {
        super.onInitialize();
    }

    @Override
    protected void unregisterEvents() {
        super.unregisterEvents();
    }

    public CateConfigDelegate.TagSelectListener getCallbacks() {
        return callbacks;
    }

    @Override
    protected Class<CateConfigDelegate> getDelegateClass() {
        return CateConfigDelegate.class;
    }

    protected CateConfigDelegate getCateDelegate() {
        // The cast matches only while getDelegateClass keeps naming CateConfigDelegate.
        return (CateConfigDelegate) super.getDelegate2();
    }

    class CategoryPickerCallback extends DataFragment<CateConfigDelegate, CateConfigDelegate.TagSelectListener, String, DataManager>.ViewCallback
            implements CateConfigDelegate.TagSelectListener {

        @Override
        public void onTagSelected(String fullTag) {
            // Posts the full tag before finishing the host activity, so the selection is already
            // on the bus when this screen closes.
            EventBus.getDefault().post(new Events.EventCheckedCate(fullTag));
            getActivity().finish();
        }
    }
}
