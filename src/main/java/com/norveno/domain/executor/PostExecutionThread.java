package com.norveno.domain.executor;

import rx.Scheduler;

/**
 * Provides the scheduler on which the results of a use case are delivered.
 */
public interface PostExecutionThread {
    /**
     * Use case results are delivered to subscribers on the scheduler returned here.
     */
    Scheduler getScheduler();
}
