/*
 * Loads one page of the charity event list with no id. The paged parameter supplies the position
 * and page size, and raw results become a ListDataResult through DataSourceFactory.
 */
package com.jalsaria.kongkong.framework.data.loader;

import com.jalsaria.kongkong.framework.data.base.DataProxy;
import com.jalsaria.kongkong.framework.data.base.ListDataSource;
import com.jalsaria.kongkong.framework.data.helper.CommonServices;
import com.jalsaria.kongkong.framework.data.helper.DataSourceFactory;
import com.norveno.domain.interactor.CharityEventListInteractor;
import com.norveno.domain.interactor.base.UseCase;
import com.norveno.domain.model.ListDataResult;
import com.norveno.domain.selector.base.Selector;

public class CharityEventListLoader extends ListDataSource<Void, ListDataResult<Selector>> {

    @Override
    protected UseCase createUseCase(Void id, DataProxy.PagedLoadParameter parameter) {
        // start becomes lastId and count becomes limit, passed in that order; the Void id is
        // ignored.
        long lastId = parameter.start;
        int limit = parameter.count;
        return new CharityEventListInteractor(CommonServices.getThreadExecutor(), CommonServices.getPostExecutionThread(), CommonServices.getRepository(), lastId, limit);
    }

    @Override
    protected <T> ListDataResult<Selector> convertResult(Void id, T result) {
        return DataSourceFactory.toListDataResult(result);
    }


}
