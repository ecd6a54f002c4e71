/*
 * Lazily creates and hands out the process-wide services that each use case is built from: a
 * repository bound to the application context, a background task executor, the Android main-thread
 * scheduler for results, and the Rx event bus. Factories such as DataSourceFactory and
 * InteractorFactory call these getters for every new use case. All use cases therefore share one
 * repository and one executor.
 */
package com.jalsaria.kongkong.framework.data.helper;

import com.jalsaria.kongbase.f.AppContextHolder;
import com.jalsaria.kongkong.framework.data.helper.rx.EventBus;
import com.jalsaria.kongkong.framework.data.helper.rx.RxEventBus;
import com.norveno.data.executor.AndroidTaskExecutor;
import com.norveno.data.repository.DataManagerRepositoryImpl;
import com.norveno.domain.executor.PostExecutionThread;
import com.norveno.domain.executor.ThreadExecutor;
import com.norveno.domain.repository.DataRepository;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The services the data loaders share: one repository over the app's context, one background
 * executor for the use cases, and the main thread for their results.
 */
public class CommonServices {
    /**
     * Built on the first getRepository call. All access goes through that synchronized getter, so
     * at most one instance is created.
     */
    private static DataRepository repository;
    private static ThreadExecutor threadExecutor;

    /**
     * The scheduler wrapper holds no state, so one instance is created eagerly. It asks
     * AndroidSchedulers for the main thread on each call.
     */
    private static final PostExecutionThread MAIN_THREAD = new PostExecutionThread() {
        @Override
        public Scheduler getScheduler() {
            return AndroidSchedulers.mainThread();
        }
    };

    /**
     * Synchronized so that two threads calling at the same time cannot each build a repository.
     */
    public static synchronized DataRepository getRepository() {
        if (repository == null) {
            repository = new DataManagerRepositoryImpl(AppContextHolder.getInstance().getContext());
        }
        return repository;
    }

    public static synchronized ThreadExecutor getThreadExecutor() {
        if (threadExecutor == null) {
            threadExecutor = new AndroidTaskExecutor();
        }
        return threadExecutor;
    }

    public static PostExecutionThread getPostExecutionThread() {
        return MAIN_THREAD;
    }

    /**
     * The bus singleton is kept by RxEventBus itself, so this getter needs no lock.
     */
    public static EventBus getEventBus() {
        return RxEventBus.getInstance();
    }
}
