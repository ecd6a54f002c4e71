/*
 * Shows a paged list of charity events that needs no query parameter. The data id and the load
 * parameter are both a null Void. Pages of 30 come from the CharityEventListLoader data class, and
 * results return through the inner listener with the same simple name. Tapping donate on an item
 * does not start a donation: it opens the event detail screen through a link URI that carries the
 * event id.
 */
package com.jalsaria.kongkong.framework.view.fragment;

import android.os.Bundle;

import com.jalsaria.kongbase.link.LinkUriCodec;
import com.jalsaria.kongkong.framework.data.base.DataProxy;
import com.jalsaria.kongkong.framework.data.base.ListDataSource;
import com.jalsaria.kongkong.framework.data.base.UseCaseProxy;
import com.jalsaria.kongkong.framework.mvp.ListDataFragment;
import com.jalsaria.kongkong.framework.mvp.PagedFragment;
import com.jalsaria.kongkong.framework.view.delegate.CharityEventListDelegate;
import com.jalsaria.kongkong.framework.view.delegate.base.DelegateMarker;
import com.jalsaria.router.UriRouter;
import com.norveno.domain.model.ListDataResult;
import com.norveno.domain.selector.base.Selector;

import java.util.HashMap;

public class CharityEventListFragment extends ListDataFragment {

    @Override
    protected Object getDataId() {
        // getDataParameter always returns null, so every instance of this list reports the same
        // data id.
        return getDataParameter();
    }

    @Override
    public DelegateMarker getDelegate() {
        return createCallback();
    }

    public static CharityEventListFragment newInstance() {
        // The Bundle stays empty because the list takes no arguments.
        Bundle args = new Bundle();
        CharityEventListFragment fragment = new CharityEventListFragment();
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
    }

    protected Void getDataParameter() {
        return null;
    }

    @Override
    protected ListDataSource<Void, ListDataResult<Selector>> createPagingProxy() {
        // The name is fully qualified to tell this data loader apart from the inner
        // CharityEventListLoader listener.
        return new com.jalsaria.kongkong.framework.data.loader.CharityEventListLoader();
    }

    @Override
    protected int getPageSize() {
        // Requests 30 items per page.
        return 30;
    }

    @Override
    protected boolean wantsOptionsMenu() {
        return true;
    }

    @Override
    protected UseCaseProxy.ActionListener createDataCallback() {
        return new CharityEventListLoader();
    }

    public CharityEventListDelegate.EventListCallback createCallback() {
        // A new callback is built on each call.
        return new CharityEventListItemCallback();
    }

    @Override
    protected Class<CharityEventListDelegate> getDelegateClass() {
        return CharityEventListDelegate.class;
    }

    @Override
    protected void onInitialize() {
        super.onInitialize();
    }

    @Override
    protected void unregisterEvents() {
        super.unregisterEvents();
    }

    class CharityEventListItemCallback
            extends PagedFragment<CharityEventListDelegate, CharityEventListDelegate.EventListCallback, Void, Selector, ListDataResult<Selector>>.PagedViewCallback
            implements CharityEventListDelegate.EventListCallback {
        @Override
        public void onDonateClick(final String eventId) {
            // Builds a charityEventDetail link whose only parameter is eventId, and UriRouter
            // resolves it to a screen. The anonymous HashMap subclass fills the map in an instance
            // initializer, which is why eventId must be final.
            UriRouter.open(getContext(), LinkUriCodec.buildUri("charityEventDetail", new HashMap<String, Object>() {
                {
                    put("eventId", eventId);
                }
            }));
        }
    }

    /**
     * Results are handled by the paged base callback.
     */
    class CharityEventListLoader
            extends PagedFragment<CharityEventListDelegate, CharityEventListDelegate.EventListCallback, Void, Selector, ListDataResult<Selector>>.PagedDataCallback {
    }
}
