/*
 * Publishes, edits or promotes a donation through one use case, picking the DataRepository chain
 * from InteractorParameter.action. Posting and editing first upload the images in reqParameters,
 * then save each string the upload emits together with the description. Promoting skips the upload
 * and only sends the ids. The caller receives the result of the final save call.
 */
package com.norveno.domain.interactor;

import com.norveno.domain.executor.PostExecutionThread;
import com.norveno.domain.executor.ThreadExecutor;
import com.norveno.domain.repository.DataRepository;
import com.norveno.domain.interactor.base.UseCase;
import com.norveno.domain.model.BxImageModel;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * 发布捐赠
 */
public class PostDonateInteractor extends UseCase {
    private InteractorParameter mIdParameter;
    private DataRepository mRepo;

    public PostDonateInteractor(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, DataRepository repo, InteractorParameter idParameter) {
        super(threadExecutor, postExecutionThread);
        mRepo = repo;
        mIdParameter = idParameter;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        Observable observable;
        switch (mIdParameter.action) {
            case EDIT_DONATION://编辑捐赠
                // The update runs once per emitted upload string and only after the upload emits,
                // so an upload that errors leads to no update call.
                observable = mRepo.uploadImages(mIdParameter.reqParameters.images).flatMap(new Func1<String, Observable<?>>() {
                    @Override
                    public Observable<?> call(String s) {
                        // Editing targets itemId and stores the uploaded string as the preview URL
                        // argument.
                        return mRepo.updateDonationImage(mIdParameter.reqParameters.itemId, mIdParameter.reqParameters.descContent, s);
                    }
                });
                break;
            case POST_DONATION://发布捐赠
                observable = mRepo.uploadImages(mIdParameter.reqParameters.images).flatMap(new Func1<String, Observable<?>>() {
                    @Override
                    public Observable<?> call(String s) {
                        // Posting targets donationId instead and passes the uploaded string as
                        // factMediaUrlArr.
                        return mRepo.updateDonation(mIdParameter.reqParameters.donationId, mIdParameter.reqParameters.descContent, s);
                    }
                });
                break;
            case AD_DONATION://宣传捐赠
                // The ids string goes into the donateDesc parameter position; no images are read
                // on this path.
                observable = mRepo.updateDonationDesc(mIdParameter.reqParameters.donationId, mIdParameter.reqParameters.ids);
                break;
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
        POST_DONATION,
        EDIT_DONATION,
        AD_DONATION
    }

    public static class ReqParameters {
        public long itemId;
        public String descContent;
        public List<BxImageModel> images;
        public long donationId;
        public String ids;
    }
}
