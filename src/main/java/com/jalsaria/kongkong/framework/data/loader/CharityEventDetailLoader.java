/*
 * Loads one page of a charity event's details for the given id. createUseCase builds the
 * interactor from the shared services and the paged parameter, and convertResult turns the raw
 * result into a ListDataResult through DataSourceFactory.
 */
package com.jalsaria.kongkong.framework.data.loader;

import com.jalsaria.kongkong.framework.data.base.DataProxy;
import com.jalsaria.kongkong.framework.data.base.ListDataSource;
import com.jalsaria.kongkong.framework.data.helper.CommonServices;
import com.jalsaria.kongkong.framework.data.helper.DataSourceFactory;
import com.norveno.domain.interactor.CharityEventDetailInteractor;
import com.norveno.domain.interactor.base.UseCase;
import com.norveno.domain.model.ListDataResult;
import com.norveno.domain.selector.base.Selector;

public class CharityEventDetailLoader extends ListDataSource<String, ListDataResult<Selector>> {
    @Override
    protected UseCase createUseCase(String id, DataProxy.PagedLoadParameter parameter) {
        // start is passed as the interactor's lastId and count as its limit, in the order id,
        // limit, lastId.
        long lastId = parameter.start;
        int limit = parameter.count;
        return new CharityEventDetailInteractor(CommonServices.getThreadExecutor(), CommonServices.getPostExecutionThread(), CommonServices.getRepository(), id, limit, lastId);
    }

    @Override
    protected <T> ListDataResult<Selector> convertResult(String s, T result) {
        return DataSourceFactory.toListDataResult(result);
    }

}
