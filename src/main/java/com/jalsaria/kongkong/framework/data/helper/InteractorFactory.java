/*
 * Builds a new donation use case on every call from the given parameter, using CommonServices'
 * shared executor, main-thread scheduler and repository. The overload is chosen at compile time by
 * the parameter's type, and nothing is cached between calls.
 */
package com.jalsaria.kongkong.framework.data.helper;

import com.norveno.domain.interactor.MyDonateInteractor;
import com.norveno.domain.interactor.PostDonateInteractor;
import com.norveno.domain.interactor.base.UseCase;

/**
 * Builds the action use cases of the donation screens on the shared services.
 */
public class InteractorFactory {

    public static UseCase create(MyDonateInteractor.InteractorParameter parameter) {
        return new MyDonateInteractor(CommonServices.getThreadExecutor(), CommonServices.getPostExecutionThread(), CommonServices.getRepository(), parameter);
    }

    public static UseCase create(PostDonateInteractor.InteractorParameter parameter) {
        return new PostDonateInteractor(CommonServices.getThreadExecutor(), CommonServices.getPostExecutionThread(), CommonServices.getRepository(), parameter);
    }
}
