/*
 * Fetches one page of the charity event list, forwarding the page size and last-id cursor from the
 * constructor to DataRepository.getCharityEventList.
 */
package com.norveno.domain.interactor;

import com.norveno.domain.executor.PostExecutionThread;
import com.norveno.domain.executor.ThreadExecutor;
import com.norveno.domain.repository.DataRepository;
import com.norveno.domain.interactor.base.UseCase;

import rx.Observable;

/**
 * 获取公益活动列表
 */
public class CharityEventListInteractor extends UseCase {

    /**
     * Cursor of the last item already loaded. The constructor takes it before pageSize, while the
     * repository call takes pageSize first.
     */
    private long mLastId;
    private int mPageSize;
    private DataRepository mRepo;

    public CharityEventListInteractor(ThreadExecutor threadExecutor,
                                      PostExecutionThread postExecutionThread,
                                      DataRepository itemRepo,
                                      long lastId, int pageSize) {
        super(threadExecutor, postExecutionThread);
        mLastId = lastId;
        mPageSize = pageSize;
        mRepo = itemRepo;
    }

    @Override protected Observable buildUseCaseObservable() {
        return mRepo.getCharityEventList(mPageSize, mLastId);
    }
}
