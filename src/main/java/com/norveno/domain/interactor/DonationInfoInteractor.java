/*
 * Fetches one donation's details: the donation id supplied at construction is stored and passed
 * unchanged to DataRepository.getDonationInfo, whose Observable becomes the use case result.
 */
package com.norveno.domain.interactor;

import com.norveno.domain.executor.PostExecutionThread;
import com.norveno.domain.executor.ThreadExecutor;
import com.norveno.domain.repository.DataRepository;
import com.norveno.domain.interactor.base.UseCase;

import rx.Observable;

public class DonationInfoInteractor extends UseCase {
    private String mDonationId;
    private DataRepository mRepo;

    public DonationInfoInteractor(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, DataRepository repo, String donationId) {
        super(threadExecutor, postExecutionThread);
        mDonationId = donationId;
        mRepo = repo;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        return mRepo.getDonationInfo(mDonationId);
    }
}
