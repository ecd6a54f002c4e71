/*
 * Handles the withdrawal screen: reading the account's withdrawal info, requesting a withdrawal of
 * an amount, or binding a WeChat account with a code. The two write actions chain into
 * getWithdrawInfo and prepend their own result with startWith. A subscriber therefore first sees
 * the operation's response and then the refreshed info, without a separate request.
 */
package com.norveno.domain.interactor;

import com.norveno.domain.executor.PostExecutionThread;
import com.norveno.domain.executor.ThreadExecutor;
import com.norveno.domain.repository.DataRepository;
import com.norveno.domain.interactor.base.UseCase;
import com.norveno.domain.model.DataManager;

import rx.Observable;
import rx.functions.Func1;

public class WithdrawInteractor extends UseCase {
    private InteractorParameter mIdParameter;
    private DataRepository mRepo;

    public WithdrawInteractor(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, DataRepository repo, InteractorParameter idParameter) {
        super(threadExecutor, postExecutionThread);
        mRepo = repo;
        mIdParameter = idParameter;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        Observable observable;
        switch (mIdParameter.action) {
            case GET_WITHDRAW_INFO :// 获取基本信息
                observable = mRepo.getWithdrawInfo();
                break;
            case WITHDRAW :// 提现
                // For each result of getDataById(money), emits that result and then whatever
                // getWithdrawInfo emits. The info request starts only after the first call emits.
                observable = mRepo.getDataById(mIdParameter.reqParameters.money).flatMap(new Func1<DataManager, Observable<DataManager>>() {
                    @Override
                    public Observable<DataManager> call(DataManager result) {
                        return mRepo.getWithdrawInfo().startWith(result);
                    }
                });
                break;
            case BIND_WECHAT :  // 绑定微信
                // Same ordering as the withdrawal branch, driven by getDonationByKey with
                // reqParameters.code.
                observable = mRepo.getDonationByKey(mIdParameter.reqParameters.code).flatMap(new Func1<DataManager, Observable<DataManager>>() {
                    @Override
                    public Observable<DataManager> call(DataManager result) {
                        return mRepo.getWithdrawInfo().startWith(result);
                    }
                });
                break;
            default :
                // Reached only for an InteractorAction constant without a case here.
                throw new UnsupportedOperationException("buildUseCaseObservable");
        }
        return observable;
    }

    public static class InteractorParameter {
        public InteractorAction action;
        public ReqParameters reqParameters;
    }

    public enum InteractorAction {
        GET_WITHDRAW_INFO,
        BIND_WECHAT,
        WITHDRAW
    }

    public static class ReqParameters {
        public long money;
        public String code;
    }
}
