/*
 * Runs submitted Runnable tasks on a ThreadPoolExecutor that an instance initializer builds, so
 * each AndroidTaskExecutor owns its own pool. execute rejects null and hands the task to the pool.
 * The pool's threads come from NamedThreadFactory, which gives them sequential names and a
 * wrapping uncaught-exception handler.
 */
package com.norveno.data.executor;

import com.norveno.domain.executor.ThreadExecutor;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Executes tasks on a background thread pool.
 */
public class AndroidTaskExecutor implements ThreadExecutor {

    private static final TimeUnit keepAliveUnit = TimeUnit.SECONDS;

    private final BlockingQueue<Runnable> workQueue;
    private final ThreadPoolExecutor executor;
    private final ThreadFactory threadFactory;

    {
        // The queue has no capacity bound, so the pool runs its three core threads and queues
        // further tasks. ThreadPoolExecutor only starts threads beyond the core size when an offer
        // to the queue fails.
        this.workQueue = new LinkedBlockingQueue<>();
        this.threadFactory = new NamedThreadFactory();
        this.executor = new ThreadPoolExecutor(3, 5, 10, keepAliveUnit, workQueue, threadFactory);
    }

    @Override
    public void execute(final Runnable runnable) {
        // ThreadPoolExecutor would throw NullPointerException for null; this check reports it as
        // IllegalArgumentException with a message instead.
        if (runnable == null) {
            throw new IllegalArgumentException("Runnable to execute cannot be null");
        }
        this.executor.execute(runnable);
    }

    private static class NamedThreadFactory implements ThreadFactory {
        private int counter = 0;

        @Override
        public Thread newThread(Runnable runnable) {
            // counter is read and then incremented for each new thread, so names run android_0,
            // android_1, and so on.
            Thread t = new Thread(runnable, "android_" + counter++);
            // For a thread with no handler of its own this returns its ThreadGroup, so the wrapper
            // still passes exceptions to the group's default handling.
            final Thread.UncaughtExceptionHandler previousHandler = t.getUncaughtExceptionHandler();
            t.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread thread, Throwable ex) {
                    // Anything the delegated handler throws is swallowed so it does not escape the
                    // dying thread.
                    try {
                        if (previousHandler != null) {
                            previousHandler.uncaughtException(thread, ex);
                        }
                    } catch (Throwable th) {
                        // errors from the previous handler are ignored
                    }
                }
            });
            return t;
        }
    }
}
