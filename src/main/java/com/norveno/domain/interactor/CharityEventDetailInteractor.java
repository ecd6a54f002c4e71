/*
 * Pages through the donations of one charity event. On the first page it also fetches the event's
 * detail and puts it at the head of the list, so one result feeds both the header and the rows.
 */
package com.norveno.domain.interactor;

import com.norveno.domain.executor.PostExecutionThread;
import com.norveno.domain.executor.ThreadExecutor;
import com.norveno.domain.repository.DataRepository;
import com.norveno.domain.interactor.base.UseCase;
import com.norveno.domain.model.DataManager;
import com.norveno.domain.model.ListDataResult;

import rx.Observable;
import rx.functions.Func2;

public class CharityEventDetailInteractor extends UseCase {
    private String mEventId;
    private DataRepository mRepo;
    /**
     * Paging cursor; 0 marks the first page. The constructor takes pageSize before lastId.
     */
    private long mLastId;
    private int mPageSize;

    public CharityEventDetailInteractor(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, DataRepository repo, String eventId, int pageSize, long lastId) {
        super(threadExecutor, postExecutionThread);
        mEventId = eventId;
        mLastId = lastId;
        mPageSize = pageSize;
        mRepo = repo;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        Observable observable;
        // 加载第一页时在列表头部加入活动详情
        if (mLastId == 0L) {
            // zip pairs the first emission of each source, so the combined page appears only once
            // both requests have produced a value; for example, 10 donations plus the detail yield
            // a list of 11 with the detail at position 0.
            observable = Observable.zip(mRepo.getCharityEventDetailInfo(mEventId), mRepo.getEventDonationList(mEventId, mPageSize, mLastId), new Func2<DataManager, ListDataResult<DataManager>, ListDataResult<DataManager>>() {
                @Override // 将活动详情放在列表的第一位
                public ListDataResult<DataManager> call(DataManager dataManager, ListDataResult<DataManager> baseListDataResult) {
                    // Mutates the list result in place and returns that same object.
                    baseListDataResult.add(0, dataManager);
                    return baseListDataResult;
                }
            });
        } else {
            observable = mRepo.getEventDonationList(mEventId, mPageSize, mLastId);
        }
        return observable;
    }
}
