package com.jalsaria.kongkong.framework.data.helper.rx;

import java.util.HashMap;

import rx.subjects.a;
import rx.subjects.b;
import rx.subjects.c;

public class RxEventBus implements EventBus {
	private static final String TAG = RxEventBus.class.getSimpleName();
	
	/**
	 * Keeps each listener's subscription so unregister can cancel it later.
	 */
	private HashMap<BusEventListener, rx.g.b> subscribers = new HashMap<BusEventListener, rx.g.b>();
	
	private c<BusEvent, BusEvent> eventSubject = new c<BusEvent, BusEvent>(b.d());
	private c<BusEvent, BusEvent> stickyEventSubject = new c<BusEvent, BusEvent>(a.d());
	
	@Override
	public void unregister(BusEventListener listener) {
		// Null or unregistered listeners are ignored. A known one is unsubscribed before its entry
		// is dropped.
		if (null != listener) {
			rx.g.b s = subscribers.get(listener);
			if (null != s) {
				s.unsubscribe();
				subscribers.remove(listener);
			}
		}
	}

    private RxEventBus() {}

    public static RxEventBus getInstance() {
        // Double-checked locking. The volatile field lets other threads see the fully built
        // instance.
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
