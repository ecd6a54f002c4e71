package com.norveno.domain.interactor.base;

import com.norveno.domain.executor.PostExecutionThread;
import com.norveno.domain.executor.ThreadExecutor;

import rx.Subscription;
import rx.b_2;
import rx.g.d;
import rx.h;

/**
 * Subclasses supply the observable. execute runs it with threadExecutor and postExecutionThread's
 * scheduler, and keeps the resulting subscription.
 */
public abstract class UseCase {


    private final ThreadExecutor threadExecutor;
    private final PostExecutionThread postExecutionThread;
    private Subscription subscription = d.a();

    protected UseCase(ThreadExecutor threadExecutor,
                      PostExecutionThread postExecutionThread) {
        this.threadExecutor = threadExecutor;
        this.postExecutionThread = postExecutionThread;
    }

    /**
     * Builds the observable which will be used when executing the current
     * UseCase.
     */

    protected abstract b_2 buildUseCaseObservable();

    /**
     * Returns a freshly built observable without threadExecutor or postExecutionThread applied, so
     * callers must schedule it themselves.
     */
    public b_2 getUseCaseObservable() {
        return this.buildUseCaseObservable();
    }


    /**
     * Executes the current use case.
     *
     * @param UseCaseSubscriber The guy who will be listen to the observable
     *                          build with
     *                          {@link #buildUseCaseObservable()}.
     */
    public void execute(h UseCaseSubscriber) {
        // Each call replaces the held subscription, so unsubscribe reaches only the latest
        // execute.
        this.subscription = this.buildUseCaseObservable()
                .b(rx.schedulers.Schedulers.from(this.threadExecutor))
                .a(this.postExecutionThread.getScheduler())
                .b(UseCaseSubscriber);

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
