package com.norveno.domain.interactor.base;

import com.norveno.domain.executor.PostExecutionThread;
import com.norveno.domain.executor.ThreadExecutor;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.Subscriptions;

/**
 * Subclasses supply the observable. execute runs it with threadExecutor and postExecutionThread's
 * scheduler, and keeps the resulting subscription.
 */
public abstract class UseCase {


    private final ThreadExecutor threadExecutor;
    private final PostExecutionThread postExecutionThread;
    private Subscription subscription = Subscriptions.empty();

    protected UseCase(ThreadExecutor threadExecutor,
                      PostExecutionThread postExecutionThread) {
        this.threadExecutor = threadExecutor;
        this.postExecutionThread = postExecutionThread;
    }

    /**
     * Builds the observable which will be used when executing the current
     * UseCase.
     */

    protected abstract Observable buildUseCaseObservable();

    /**
     * Returns a freshly built observable without threadExecutor or postExecutionThread applied, so
     * callers must schedule it themselves.
     */
    public Observable getUseCaseObservable() {
        return this.buildUseCaseObservable();
    }


    /**
     * Executes the current use case.
     *
     * @param UseCaseSubscriber The guy who will be listen to the observable
     *                          build with
     *                          {@link #buildUseCaseObservable()}.
     */
    public void execute(Subscriber UseCaseSubscriber) {
        // Each call replaces the held subscription, so unsubscribe reaches only the latest
        // execute.
        this.subscription = this.buildUseCaseObservable()
                .subscribeOn(rx.schedulers.Schedulers.from(this.threadExecutor))
                .observeOn(this.postExecutionThread.getScheduler())
                .subscribe(UseCaseSubscriber);

    }

    /**
     * Unsubscribes from current subscription.
     */


    public void unsubscribe() {
        // Skips the call when the held subscription has already ended.
        if (!this.subscription.isUnsubscribed()) {
            this.subscription.unsubscribe();
        }
    }


}
