/*
 * Drives the ad-audit screen's three operations through one use case, choosing by the action in
 * its InteractorParameter which DataRepository calls make up the returned Observable. Fetching
 * emits the current pending ad and then the next one. Passing or rejecting first records the
 * verdict for reqParameters.adId and then fetches a fresh pending ad, so the caller receives the
 * replacement item in the same stream.
 */
package com.norveno.domain.interactor;

import com.norveno.domain.executor.PostExecutionThread;
import com.norveno.domain.executor.ThreadExecutor;
import com.norveno.domain.repository.DataRepository;
import com.norveno.domain.interactor.base.UseCase;
import com.norveno.domain.model.GeneralItemModel;

import rx.Observable;
import rx.functions.Func1;

// 审核广告的action
public class AuditInteractor extends UseCase {
    private DataRepository mRepo;
    /**
     * The action must be non-null; reqParameters.adId is read only by the pass and reject
     * branches.
     */
    private InteractorParameter mIdParameter;

    public AuditInteractor(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, DataRepository repo, InteractorParameter idParameter) {
        super(threadExecutor, postExecutionThread);
        mRepo = repo;
        mIdParameter = idParameter;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        Observable observable;
        // A null action throws NullPointerException here, before any repository call is made.
        switch (mIdParameter.action) {
            case GET_NEW_AUDIT_AD :
                // 获取新的待审核广告和下一条待审核广告
                observable = Observable.concat(mRepo.getNewAuditAd(), mRepo.getNextAuditAd());
                break;
            case AUDIT_AD_PASS :
                // 审核通过
                observable = mRepo.setAuditStatus(mIdParameter.reqParameters.adId, true).flatMap(new Func1<Boolean, Observable<GeneralItemModel>>() {
                    @Override
                    public Observable<GeneralItemModel> call(Boolean obj) {
                        return mRepo.getNewAuditAd();
                    }
                });
                break;
            case AUDIT_AD_REJECT:
                // 审核拒绝
                observable = mRepo.setAuditStatus(mIdParameter.reqParameters.adId, false).flatMap(new Func1<Boolean, Observable<GeneralItemModel>>() {
                    @Override
                    public Observable<GeneralItemModel> call(Boolean obj) {
                        return mRepo.getNewAuditAd();
                    }
                });
                break;
            // Reached only if a constant is added to InteractorAction without a matching case
            // here.
            default :
                throw new UnsupportedOperationException("buildUseCaseObservable");
        }
        return observable;
    }

    public static class InteractorParameter {
        public InteractorAction action;
        public ReqParameters reqParameters;
    }

    public enum InteractorAction {
        GET_NEW_AUDIT_AD,
        AUDIT_AD_PASS,
        AUDIT_AD_REJECT
    }

    public static class ReqParameters {
        public String adId;
    }
}
