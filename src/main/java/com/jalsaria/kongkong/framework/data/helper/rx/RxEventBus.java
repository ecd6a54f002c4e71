/*
 * A single process-wide event bus built on RxJava 1 subjects. Each listener is mapped to one
 * CompositeSubscription in subscribers, so unregister can cancel every subscription made for that
 * listener in one call and then forget it. unsubscribe instead cancels one subscription on its own
 * and leaves the map untouched.
 */
package com.jalsaria.kongkong.framework.data.helper.rx;

import java.util.HashMap;

import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subscriptions.CompositeSubscription;

public class RxEventBus implements EventBus {
	private static final String TAG = RxEventBus.class.getSimpleName();
	
	/**
	 * Lookups use the listener's equals and hashCode, so two equal listeners share one composite
	 * entry.
	 */
	private HashMap<BusEventListener, CompositeSubscription> subscribers = new HashMap<BusEventListener, CompositeSubscription>();
	
	/**
	 * SerializedSubject makes onNext callable from several threads at once, and the PublishSubject
	 * only hands a subscriber the events emitted after it subscribed.
	 */
	private SerializedSubject<BusEvent, BusEvent> eventSubject = new SerializedSubject<BusEvent, BusEvent>(PublishSubject.<BusEvent>create());
	/**
	 * A BehaviorSubject replays its latest event to each new subscriber, which is what makes
	 * events on this subject sticky.
	 */
	private SerializedSubject<BusEvent, BusEvent> stickyEventSubject = new SerializedSubject<BusEvent, BusEvent>(BehaviorSubject.<BusEvent>create());
	
	@Override
	public void unregister(BusEventListener listener) {
		// A null listener, or one with no entry in subscribers, is ignored.
		if (null != listener) {
			CompositeSubscription s = subscribers.get(listener);
			if (null != s) {
				// Cancel first, then remove the entry, so that no subscription is left running
				// without a map entry to reach it.
				s.unsubscribe();
				subscribers.remove(listener);
			}
		}
	}

    @Override
    public void unsubscribe(Subscription subscription) {
        // The subscription must not be null; it is cancelled directly, without any lookup in
        // subscribers.
        subscription.unsubscribe();
    }

    private RxEventBus() {}

    public static RxEventBus getInstance() {
        // Double-checked locking: the unlocked test skips the lock once the bus exists, the locked
        // test stops two racing threads from each building one, and volatile on instance makes
        // other threads see the object fully constructed.
        if (instance == null) {
            synchronized (RxEventBus.class) {
                if (instance == null) {
                    instance = new RxEventBus();
                }
            }
        }
        return instance;
    }

    private static volatile RxEventBus instance;
}
