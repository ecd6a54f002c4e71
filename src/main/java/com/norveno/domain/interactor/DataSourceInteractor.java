/*
 * Looks up data-source information for the URL given at construction by returning
 * DataRepository.getDataSourceInfo for it. The URL has no setter, so each instance serves one
 * source.
 */
package com.norveno.domain.interactor;

import com.norveno.domain.executor.PostExecutionThread;
import com.norveno.domain.executor.ThreadExecutor;
import com.norveno.domain.repository.DataRepository;
import com.norveno.domain.interactor.base.UseCase;

import rx.Observable;

public class DataSourceInteractor extends UseCase {
    private String mDataSourceUrl;
    private DataRepository mRepo;

    public DataSourceInteractor(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, DataRepository repo, String dataSourceUrl) {
        super(threadExecutor, postExecutionThread);
        mDataSourceUrl = dataSourceUrl;
        mRepo = repo;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        return mRepo.getDataSourceInfo(mDataSourceUrl);
    }
}
