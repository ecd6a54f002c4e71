package com.norveno.domain.interactor.base;

import rx.Subscriber;

/**
 * Base of the app's subscribers to use-case and repository streams.
 */
public abstract class DefaultSubscriber<T> extends Subscriber<T> {
}
