/*
 * Fetches one page of the items the user has published, via DataRepository.getUserPublishedList,
 * using the cursor and page size fixed at construction.
 */
package com.norveno.domain.interactor;

import com.norveno.domain.executor.PostExecutionThread;
import com.norveno.domain.executor.ThreadExecutor;
import com.norveno.domain.repository.DataRepository;
import com.norveno.domain.interactor.base.UseCase;

import rx.Observable;

public class UserPublishedListInteractor extends UseCase {
    /**
     * Cursor of the last loaded item. The constructor takes lastId then pageSize, and the
     * repository call takes pageSize then lastId.
     */
    private long mLastId;
    private int mPageSize;
    private DataRepository mRepo;

    public UserPublishedListInteractor(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, DataRepository repo, long lastId, int pageSize) {
        super(threadExecutor, postExecutionThread);
        mLastId = lastId;
        mPageSize = pageSize;
        mRepo = repo;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        return mRepo.getUserPublishedList(mPageSize, mLastId);
    }
}
