/*
 * Serves two donation steps through one use case, choosing by InteractorParameter.action which
 * single DataRepository call to return. One step looks up a donation id for a charity event; the
 * other confirms a donation with the selected ids, a message and a donation id.
 */
package com.norveno.domain.interactor;

import com.norveno.domain.executor.PostExecutionThread;
import com.norveno.domain.executor.ThreadExecutor;
import com.norveno.domain.repository.DataRepository;
import com.norveno.domain.interactor.base.UseCase;
import com.norveno.domain.model.DataManager;

import rx.Observable;

/**
 * 我的捐赠处理
 */
public class MyDonateInteractor extends UseCase {
    /**
     * The action must be non-null, since a switch on a null enum throws NullPointerException. Only
     * the reqParameters fields that the chosen action reads need to be set.
     */
    private InteractorParameter mIdParameter;
    private DataRepository mRepo;

    public MyDonateInteractor(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, DataRepository repo, InteractorParameter idParameter) {
        super(threadExecutor, postExecutionThread);
        mIdParameter = idParameter;
        mRepo = repo;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        Observable<DataManager> observable;
        switch (mIdParameter.action) {
            case GET_DONATA_ID://获取捐赠id
                observable = mRepo.getDonationIdByEvent(mIdParameter.reqParameters.charityEventId);
                break;
            case CONFIRM_DONATION://确认捐赠
                // Passes donationId in the itemId position of getItemDetail.
                observable = mRepo.getItemDetail(mIdParameter.reqParameters.ids, mIdParameter.reqParameters.message, mIdParameter.reqParameters.donationId);
                break;
            // Reached only if a constant is added to InteractorAction without a case here.
            default:
                throw new UnsupportedOperationException("buildUseCaseObservable");
        }
        return observable;
    }

    public static class InteractorParameter {
        public InteractorAction action;
        public ReqParameters reqParameters;
    }

    public enum InteractorAction {
        CONFIRM_DONATION,
        GET_DONATA_ID
    }

    public static class ReqParameters {
        public long donationId;
        public String charityEventId;
        public String message;
        public String ids;
    }
}
