/*
 * Lets the user choose sizes from a list loaded from a URL and broadcasts the confirmed choice.
 * The URL and the previously chosen tags arrive as arguments. The URL serves both as the data id
 * and as the source of the data proxy built by DataSourceFactory. After the base initial load, the
 * delegate preselects the tags. On confirm, the size ids are posted on the default EventBus as an
 * EventCheckedSizes event and the host activity finishes, so subscribers receive the choice rather
 * than an activity result.
 */
package com.jalsaria.kongkong.framework.view.fragment;

import android.os.Bundle;

import com.jalsaria.kongbase.data.Events;
import com.jalsaria.kongkong.framework.data.base.DataProxy;
import com.jalsaria.kongkong.framework.data.base.UseCaseProxy;
import com.jalsaria.kongkong.framework.data.helper.DataSourceFactory;
import com.jalsaria.kongkong.framework.mvp.DataFragment;
import com.jalsaria.kongkong.framework.view.delegate.SizeConfigDelegate;
import com.norveno.domain.model.DataManager;

import de.greenrobot.event.EventBus;

public class SizeSelectFragment extends DataFragment<SizeConfigDelegate, SizeConfigDelegate.SizeConfigCallback, String, DataManager> {

    /**
     * Null when the argument is missing; read by both getDataId and createDataProxy, so
     * handleArguments must run before either.
     */
    private String dataSourceUrl;
    private String sizeTags;
    private SizeSelectCallbacks callbacks = new SizeSelectCallbacks();

    @Override
    protected SizeConfigDelegate getDelegate2() {
        return (SizeConfigDelegate) super.getDelegate2();
    }

    @Override
    protected String getDataId() {
        return getDataSourceUrl();
    }


    public static SizeSelectFragment newInstance(String dataSourceUrl, String selections) {
        Bundle args = new Bundle();
        args.putString("dataSourceUrl", dataSourceUrl);
        args.putString("sizeTags", selections);
        SizeSelectFragment fragment = new SizeSelectFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void handleArguments(Bundle bundle) {
        super.handleArguments(bundle);
        if(bundle != null){
            dataSourceUrl = bundle.getString("dataSourceUrl");
            sizeTags = bundle.getString("sizeTags");
        }
    }

    @Override
    protected void loadInitialData() {
        super.loadInitialData();
        // Preselection runs after the base load begins; sizeTags may be null when no argument was
        // given.
        getDelegate2().loadSelection(sizeTags);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    protected String getDataSourceUrl(){
        return dataSourceUrl;
    }

    @Override
    protected UseCaseProxy<String, ? extends DataProxy.LoadActionParameter, DataManager> createDataProxy() {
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

    @Override
    public SizeConfigDelegate.SizeConfigCallback getDelegate() {
        return this.callbacks;
    }

    @Override
    protected Class<SizeConfigDelegate> getDelegateClass() {
        return SizeConfigDelegate.class;
    }

    class SizeSelectCallbacks extends ViewCallback implements SizeConfigDelegate.SizeConfigCallback {

        @Override
        public void onSelectionConfirmed(String sizeIds) {
            // The delegate's id string is posted unchanged before finish, so any registered
            // EventCheckedSizes subscriber receives it.
            EventBus.getDefault().post(new Events.EventCheckedSizes(sizeIds));
            getActivity().finish();
        }
    }
}
