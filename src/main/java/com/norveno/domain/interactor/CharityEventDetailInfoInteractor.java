/*
 * Loads the detail record of one charity event: the event id given at construction is passed
 * unchanged to DataRepository.getCharityEventDetailInfo, and that Observable is returned as the
 * use case result.
 */
package com.norveno.domain.interactor;

import com.norveno.domain.executor.PostExecutionThread;
import com.norveno.domain.executor.ThreadExecutor;
import com.norveno.domain.repository.DataRepository;
import com.norveno.domain.interactor.base.UseCase;

import rx.Observable;

public class CharityEventDetailInfoInteractor extends UseCase {
    private String mEventId;
    private DataRepository mRepo;

    public CharityEventDetailInfoInteractor(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, DataRepository repo, String eventId) {
        super(threadExecutor, postExecutionThread);
        mEventId = eventId;
        mRepo = repo;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        return mRepo.getCharityEventDetailInfo(mEventId);
    }
}
