/*
 * Hands a fragment's view to a delegate object: the delegate class is instantiated by reflection
 * in onCreateView, bound to this fragment as presenter, then driven through the fragment's
 * lifecycle callbacks. When the view is destroyed the delegate saves its state into extraArgs.
 * That state is merged into the next delegate's arguments and into the saved instance state. The
 * fragment registers with RetryNotifier when it becomes visible or resumes while visible, and
 * unregisters when hidden or stopped.
 */
package com.jalsaria.kongkong.framework.mvp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalsaria.kongkong.framework.data.helper.CommonServices;
import com.jalsaria.kongkong.framework.data.helper.RetryNotifier;
import com.jalsaria.kongkong.framework.data.helper.rx.EventBus;
import com.jalsaria.kongkong.framework.view.delegate.base.DelegateLifecycle;
import com.jalsaria.kongkong.framework.view.delegate.base.DelegateMarker;
import com.jalsaria.kongkong.framework.view.fragment.base.LoggingFragment;

import java.util.List;

public abstract class DelegateFragment<V extends DelegateLifecycle, VC extends DelegateMarker>
        extends LoggingFragment
        implements DelegateHost<VC>, RetryNotifier.Listener {

    /**
     * Stays null when usesCustomView returns true, and is null again after onDestroyView.
     */
    private V delegate;
    /**
     * State the last delegate wrote in onDestroyView, kept until onDestroy.
     */
    private Bundle extraArgs;
    private List<EventBus.Subscription> busRegistrations;

    /**
     * onInitialize runs here, before any view or delegate exists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onInitialize();
    }

    protected boolean usesCustomView() {
        return false;
    }

    protected View createCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /**
     * Final so every subclass gets the same delegate wiring. newInstance needs an accessible
     * no-argument constructor on the delegate class. Any failure in creating, binding or inflating
     * is rethrown as a RuntimeException naming the class. onViewReady runs only on the delegate
     * path, after the delegate has its view.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View targetView;
        if (usesCustomView()) {
            targetView = createCustomView(inflater, container, savedInstanceState);
        } else {
            try {
                Class<? extends V> delegateCls = getDelegateClass();
                delegate = delegateCls.newInstance();
                delegate.bindPresenter(this);
                delegate.onCreateView(inflater, container, mergeArguments(savedInstanceState));
                targetView = delegate.getView();
                onViewReady();
            } catch (Exception e) {
                throw new RuntimeException("无法实例化: " + getDelegateClass(), e);
            }
        }
        return targetView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            registerBus();
        } else {
            unregisterBus();
        }
    }

    private void registerBus() {
        RetryNotifier.getInstance().register(this);
    }

    private void unregisterBus() {
        RetryNotifier.getInstance().unregister(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (usesCustomView() == false) {
            delegate.onCreate(savedInstanceState);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-registers only when visible, undoing the unregister done in onStop.
        if (getUserVisibleHint()) {
            registerBus();
        }
    }

    @Override
    public void onStop() {
        unregisterBus();
        super.onStop();
    }

    /**
     * The delegate writes its state through its onStart method. extraArgs is copied afterwards, so
     * on a shared key its value wins, and state saved at the last onDestroyView survives even
     * while no view exists.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (delegate != null) {
            delegate.onStart(outState);
        }

        if (extraArgs != null) {
            outState.putAll(extraArgs);
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (usesCustomView() == false) {
            delegate.onActivityCreated(savedInstanceState);
        }
    }

    @Override
    public void onDestroyView() {
        // keep the delegate's state so a recreated view can restore it
        if (!usesCustomView()) {
            // The delegate's onDestroy runs before onSaveState, and a fresh Bundle replaces any
            // earlier extraArgs. Nulling the delegate makes getDelegate2 return null to later
            // callbacks.
            delegate.onDestroy();
            extraArgs = new Bundle();
            delegate.onSaveState(extraArgs);
            delegate = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        extraArgs = null;
        unregisterEvents();
        super.onDestroy();
    }
    
    @Override
    public void onRetry() {
        onVisible();
    }

    /**
     * Returns null only when both sources are null. Otherwise extraArgs is copied first and
     * savedInstanceState second, so saved state wins on a shared key: extras {a=1,b=2} and saved
     * {b=3} give {a=1,b=3}.
     */
    private Bundle mergeArguments(Bundle savedInstanceState) {
        Bundle arguments;
        if (savedInstanceState == null && extraArgs == null) {
            arguments = null;
        } else {
            arguments = new Bundle();
            if (extraArgs != null) {
                arguments.putAll(extraArgs);
            }
            if (savedInstanceState != null) {
                arguments.putAll(savedInstanceState);
            }
        }
        return arguments;
    }

    protected void onVisible() {
    }
    
    protected void onViewReady() {

    }

    protected V getDelegate2() {
        return delegate;
    }

    protected abstract Class<? extends V> getDelegateClass();

    protected void onInitialize() {

    }

    /**
     * Subclasses that override this should call super, as DataFragment does after releasing its
     * proxy.
     */
    protected void unregisterEvents() {
        if (busRegistrations != null) {
            for (EventBus.Subscription registration : busRegistrations) {
                CommonServices.getEventBus().unsubscribe(registration);
            }
        }
    }
}
