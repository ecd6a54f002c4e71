/*
 * Runs domain use cases for an id and a load action, and routes each result both to the action's
 * own DataLoadCallback and to one shared ActionListener. execute takes a use case from a small LRU
 * cache or from the subclass's createUseCase and subscribes a fresh ActionSubscriber to it. It
 * keeps that subscriber in a SubscriptionGroup so release or clearSubscriptions can cancel
 * requests still running. Subclasses supply createUseCase and usually convertResult to turn the
 * raw result into D.
 */
package com.jalsaria.kongkong.framework.data.base;

import android.util.LruCache;

import com.jalsaria.kongkong.util.LogUtils;
import com.norveno.domain.interactor.base.UseCase;
import com.norveno.domain.model.base.KeyValuePair;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Subscription;
import rx.exceptions.Exceptions;

public abstract class UseCaseProxy<ID, Action extends DataProxy.LoadActionParameter, D> {


  /**
   * Each ActionSubscriber reads this when it fires, so once clearSubscriptions sets it to null,
   * requests still in flight stop reaching the listener.
   */
  private ActionListener<ID, ? extends Action, D> listener;

  /**
   * Holds at most five use cases; the least recently used one is evicted when a sixth key is
   * added.
   */
  private LruCache<Integer, UseCase> useCaseCache = new LruCache<>(5);

  protected void cacheUseCase(ID n, Action actionName, UseCase useCase) {
    useCaseCache.put(cacheKey(n, actionName), useCase);
  }

  protected UseCase getCachedUseCase(ID n, Action actionName) {
    return useCaseCache.get(cacheKey(n,actionName));
  }
  /**
   * The key ignores the action, so LOAD and REFRESH for the same id reuse one cached use case. A
   * KeyValuePair is keyed by its key's hash alone, so pairs with equal keys but different values
   * collide, and a null id always maps to 1.
   */
  protected Integer cacheKey(ID n, Action actionName) {
    return  n != null ? (n instanceof KeyValuePair ?
        ((KeyValuePair) n).getKey().hashCode() : n.hashCode()) : 1;
  }
  private SubscriptionGroup subscriptions = new SubscriptionGroup();


  public interface ActionListener<ID, Action, D> {
    void onStart(ID n, Action action);

    void onSuccess(ID n, Action action, D data);

    void onError(ID n, Action action, String message, int errorCode);

    void onComplete(ID n, Action action);
  }

  /**
   * Turns the raw ActionListener calls into typed hooks chosen by the action mark. LOAD and RETRY
   * share the load hooks, and REFRESH and REFRESH_AUTO each have their own. LOAD_MORE and
   * REFRESH_ITEM fall through to the generic action hooks, which do nothing unless overridden.
   * Concrete subclasses must still implement onComplete.
   */
  public abstract static class ActionCallback<ID, Action extends DataProxy.LoadActionParameter, D> implements ActionListener {

    @Override
    public void onSuccess(Object n, Object action, Object data) {
      dispatchSuccess((ID) n, (Action) action, (D) data);
    }

    @Override
    public void onError(Object n, Object action, String message, int errorCode) {
      dispatchError((ID) n, (Action) action, message, errorCode);
    }

    @Override
    public void onStart(Object n, Object action) {
      dispatch((ID) n, (Action) action);
    }

    /**
     * These typed overloads are what dispatchError and dispatchSuccess reach in their last branch,
     * because ID and Action are more specific than Object when the overload is chosen at compile
     * time.
     */
    protected void onError(ID n, Action action, String message, int errorCode) {

    }

    protected void onSuccess(ID n, Action action, D data) {

    }

    protected void onRefreshWithAction(ID n, Action action) {

    }

    public void dispatch(ID n, Action action) {
      if (action.actonMark == DataProxy.LoadActonMark.LOAD) {
        onLoad(n);
      } else if (action.actonMark == DataProxy.LoadActonMark.REFRESH) {
        onRefresh(n);
      } else if (action.actonMark == DataProxy.LoadActonMark.RETRY) {
        onLoad(n);
      } else if (action.actonMark == DataProxy.LoadActonMark.REFRESH_AUTO) {
        onAutoRefresh(n);
      } else {
        onRefreshWithAction(n, action);
      }
    }

    public final void dispatchError(ID n, Action action, String message, int errorCode) {
      if (action.actonMark == DataProxy.LoadActonMark.LOAD) {
        onLoadError(n, message, errorCode);
      } else if (action.actonMark == DataProxy.LoadActonMark.REFRESH) {
        onRefreshError(n, message, errorCode);
      } else if (action.actonMark == DataProxy.LoadActonMark.RETRY) {
        onLoadError(n, message, errorCode);
      } else if (action.actonMark == DataProxy.LoadActonMark.REFRESH_AUTO) {
        onAutoRefreshError(n, message, errorCode);
      } else {
        onError(n, action, message, errorCode);
      }
    }

    public final void dispatchSuccess(ID n, Action action, D data) {
      if (action.actonMark == DataProxy.LoadActonMark.LOAD) {
        onLoadSuccess(n, data);
      } else if (action.actonMark == DataProxy.LoadActonMark.REFRESH) {
        onRefreshSuccess(n, data);
      } else if (action.actonMark == DataProxy.LoadActonMark.RETRY) {
        onLoadSuccess(n, data);
      } else if (action.actonMark == DataProxy.LoadActonMark.REFRESH_AUTO) {
        onAutoRefreshSuccess(n, data);
      } else {
        onSuccess(n, action, data);
      }
    }

    protected abstract void onLoad(ID n);

    protected abstract void onLoadSuccess(ID n, D data);

    protected abstract void onLoadError(ID n, String message, int errorCode);

    protected abstract void onRefresh(ID n);

    protected abstract void onRefreshSuccess(ID n, D data);

    protected abstract void onRefreshError(ID n, String message, int errorCode);

    protected abstract void onAutoRefresh(ID n);

    protected abstract void onAutoRefreshSuccess(ID n, D data);

    protected abstract void onAutoRefreshError(ID n, String message, int errorCode);

  }


  class RequestCounter {
    AtomicInteger count;
    long timestamp;
  }

  private Map<Integer, RequestCounter> requestCounts = new HashMap<Integer, RequestCounter>();

  /**
   * The use case starts running before the subscriber joins the group, and add drops a subscriber
   * that has already unsubscribed, so a request that finished synchronously is never stored.
   */
  public final void execute(ID n, Action action) {

    if(isRecentlyRequested(n, action)) {
    }

    boolean shouldCache = shouldCache();
    // With caching on, a cached use case is executed again with a new subscriber rather than
    // rebuilt.
    UseCase useCase = shouldCache ? getCachedUseCase(n, action) : null;
    if (useCase == null) {
    // get UseCase from subclass;
      useCase = createUseCase(n, action);
      if (useCase == null) {
        // A null from createUseCase stops execute before any subscriber is created.
        throw new RuntimeException("You must provide createUseCase and return non-null object!!");
      } else {
        if(shouldCache) {
          cacheUseCase(n, action, useCase);
        }
      }
    }
    BaseDataLoader<D> subscriber = newSubscriber(n, action);
    useCase.execute(subscriber);

    // 插入的时候，先清除已结束的请求；
    subscriptions.removeFinished();
    subscriptions.add(subscriber);
  }

  /**
   * Like cacheKey it ignores the action, but it hashes a KeyValuePair as a whole.
   */
  private Integer idHash(ID n, Action action) {
    return n != null ? n.hashCode() : 1;
  }

  /**
   * Rejects only when more than eight requests are counted and the counter's timestamp is under
   * 300000 ms old; an older counter is reset to zero instead. For example, a count of 9 stamped
   * two minutes ago returns true, while the same count stamped six minutes ago is zeroed and
   * returns false. An id with no counter is not rejected.
   */
  private boolean isRecentlyRequested(ID n, Action action) {
    Integer idHash = idHash(n, action);
    final boolean[] shouldReject = {false};
    RequestCounter requestCounter = requestCounts.get(idHash);

    if(requestCounter == null) {
      return false;
    }
    if(requestCounter.count.intValue() > 8) {
      if(System.currentTimeMillis() - requestCounter.timestamp < 1000 * 60 * 5) {
        shouldReject[0] = true;
      } else {
        requestCounter.count.set(0);
      }

    }

    return shouldReject[0];
  }

  /**
   * Creates the use case for the given id and action.
   */
  protected abstract UseCase createUseCase(ID n, Action action);

  /**
   * Override to return false when each execute must build a fresh use case; then the cache is
   * neither read nor written.
   */
  protected boolean shouldCache() {
    return true;
  }

  public void setListener(ActionListener<ID, ? extends Action, D> listener) {
    this.listener = listener;
  }

  /**
   * Drops the listener and cancels pending requests but keeps the group usable, so the proxy can
   * execute again afterwards.
   */
  public void release() {
    clearSubscriptions(false);
  }

  /**
   * With forceUnsubscribe the group is closed for good: a later execute still runs its use case,
   * but its subscriber is unsubscribed as soon as it is added.
   */
  public void clearSubscriptions(boolean forceUnsubscribe) {
    listener = null;
    if (forceUnsubscribe) subscriptions.unsubscribe();
    else
      subscriptions.clearPending();
  }


  /**
   * The default is an unchecked cast, so a mismatched D shows up as a ClassCastException only
   * where the result is used.
   */
  protected <T> D convertResult(ID n, T object) {
    return (D) object;
  }


  private BaseDataLoader<D> newSubscriber(ID n, Action action) {
    return new ActionSubscriber<>(n, action);
  }

  /**
   * Each callback notifies the action's own DataLoadCallback first and the proxy listener second;
   * either may be absent.
   */
  final class ActionSubscriber<T> extends BaseDataLoader<T> {
    private ID n;

    private Action action;

    public ActionSubscriber(ID n, Action action) {
      this.n = n;
      this.action = action;
    }

    @Override
    public void onStart() {
      if (action != null && action.dataLoadCallback != null) {
        ((DataProxy.DataLoadCallback)action.dataLoadCallback).onStart();
      }
      if (listener != null) {
        ((ActionListener<ID, Action, D>) listener).onStart(n, action);
      }
    }

    @Override
    protected void onFailure(String msg, int code) {
      if (action != null && action.dataLoadCallback != null) {
        ((DataProxy.DataLoadCallback)action.dataLoadCallback).onError(action, msg, code);
      }
      if (listener != null) {
        ((ActionListener<ID, Action, D>) listener).onError(n, action, msg, code);
      }
    }
    /**
     * Empty data is reported as completion to both receivers, and onSuccess is not called.
     */
    @Override
    protected void onEmptyData() {
      if (action != null && action.dataLoadCallback != null) {
        ((DataProxy.DataLoadCallback)action.dataLoadCallback).onComplete();
      }
      if (listener != null) {
        ((ActionListener<ID, Action, D>) listener).onComplete(n, action);
      }
    }

    /**
     * Any call, whatever the flag, unsubscribes this subscriber, after which removeFinished drops
     * it from the group.
     */
    @Override
    protected void setLoading(boolean loading) {
      this.unsubscribe();
    }

    /**
     * convertResult runs once per receiver, so when both are present the result is converted
     * twice.
     */
    @Override
    public void onSuccess(T result) {
      if (action != null && action.dataLoadCallback != null) {
        ((DataProxy.DataLoadCallback)action.dataLoadCallback).onSuccess(action, convertResult(n, result));
      }
      if (listener != null) {
        ((ActionListener<ID, Action, D>) listener).onSuccess(n, action, convertResult(n, result));
      }
      LogUtils.error("IdActionCaseSubscriber", "onSuccess for " + n);
    }
  }

  /**
   * A volatile flag gives a fast path without the lock and is checked again under it. The set is
   * created lazily and swapped out under the lock, so the unsubscribe calls run outside it.
   */
  private static class SubscriptionGroup implements Subscription {


    private volatile boolean unsubscribed;

    private Set<Subscription> pendingSubscriptions;


    public SubscriptionGroup() {
    }

    @Override
    public boolean isUnsubscribed() {
      return unsubscribed;
    }


    public void add(final Subscription s) {
      if (s.isUnsubscribed()) {
        return;
      }
      if (!unsubscribed) {

        synchronized (this) {
          // double-check
          if (!unsubscribed) {
            if (pendingSubscriptions == null) {
              pendingSubscriptions = new HashSet<Subscription>(4);
            }
            pendingSubscriptions.add(s);
            return;
          }
        }
      }
      // call after leaving the synchronized block so we're not holding a lock while executing this
      s.unsubscribe();
    }


    /**
     * Unsubscribes and clears the pending subscriptions; the group stays usable afterwards.
     */
    public void clearPending() {
      if (!unsubscribed) {

        Set<Subscription> subscriptions;
        synchronized (this) {
          if (unsubscribed || pendingSubscriptions == null) {
            return;
          }

          subscriptions = pendingSubscriptions;
          pendingSubscriptions = null;

        }
        unsubscribeAll(subscriptions);
      }
    }

    /**
     * Unsubscribes all pending subscriptions; subscriptions added later are unsubscribed at once.
     */
    @Override
    public void unsubscribe() {
      if (!unsubscribed) {

        Set<Subscription> subscriptions;
        synchronized (this) {
          if (unsubscribed) {
            return;
          }

          unsubscribed = true;
          subscriptions = pendingSubscriptions;
          pendingSubscriptions = null;

        }
        unsubscribeAll(subscriptions);
      }
    }

    /**
     * Unsubscribes every member even if some throw, then rethrows the collected errors together
     * through Exceptions.throwIfAny.
     */
    private static void unsubscribeAll(Collection<Subscription> subscriptions) {
      if (subscriptions == null) {
        return;
      }
      List<Throwable> es = null;
      for (Subscription s : subscriptions) {
        try {
          s.unsubscribe();
        } catch (Throwable e) {
          if (es == null) {
            es = new ArrayList<Throwable>();
          }
          es.add(e);
        }
      }
      Exceptions.throwIfAny(es);
    }

    private static void unsubscribeOne(Subscription s) {
      if (s == null) {
        return;
      }
      List<Throwable> es = null;

      try {
        s.unsubscribe();
      } catch (Throwable e) {
        if (es == null) {
          es = new ArrayList<Throwable>();
        }
        es.add(e);
      }

      Exceptions.throwIfAny(es);
    }

    /**
     * Removes the subscriptions that have already finished.
     */
    public void removeFinished() {
      if (!unsubscribed) {

        synchronized (this) {
          if (unsubscribed || pendingSubscriptions == null) {
            return;
          }

          Set<Subscription> subscriptions = pendingSubscriptions;
          Iterator<Subscription> it = pendingSubscriptions.iterator();
          // Entries already unsubscribed are removed, and unsubscribeOne is called on them while
          // the lock is held.
          while (it.hasNext()) {
            Subscription s = it.next();
            if (s.isUnsubscribed()) {
              unsubscribeOne(s);
              it.remove();
            }
          }
        }
      }
    }
  }
}
