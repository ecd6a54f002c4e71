/*
 * Contracts for an event bus: typed listeners that receive marker-interface events, and two ways
 * to cancel delivery, per listener or per single subscription that extends RxJava's Subscription.
 */
package com.jalsaria.kongkong.framework.data.helper.rx;

public interface EventBus {
	public interface BusEventListener<S extends BusEvent> {
		void onEvent(S event);
	}
	public interface BusEvent {}
	void unregister(BusEventListener listener);
	interface Subscription extends rx.Subscription {}
	void unsubscribe(Subscription subscription);
}
