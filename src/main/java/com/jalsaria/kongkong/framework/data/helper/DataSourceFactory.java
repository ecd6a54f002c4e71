/*
 * Builds UseCaseProxy instances that each wrap one domain interactor, bound to a URL, donation id
 * or event id captured when the proxy is created. Every interactor runs on CommonServices'
 * executor and delivers its result on the main thread. createUseCase builds from the captured
 * value, not from its id argument, so a proxy always targets the same URL or id. toListDataResult
 * is a separate step that turns a repository page of DataManager items into the selectors the list
 * screens use.
 */
package com.jalsaria.kongkong.framework.data.helper;

import com.jalsaria.kongkong.framework.data.base.DataProxy;
import com.jalsaria.kongkong.framework.data.base.UseCaseProxy;
import com.norveno.domain.interactor.CharityEventDetailInfoInteractor;
import com.norveno.domain.interactor.DataSourceInteractor;
import com.norveno.domain.interactor.DonationInfoInteractor;
import com.norveno.domain.interactor.base.UseCase;
import com.norveno.domain.model.DataManager;
import com.norveno.domain.model.ListDataResult;
import com.norveno.domain.selector.GeneralItemSelector;
import com.norveno.domain.selector.base.Selector;

/**
 * Builds the single-result data sources of the charity screens, and turns a repository page into
 * the page of item selectors that the list screens show.
 */
public class DataSourceFactory {

    /**
     * Each DataManager of the page becomes a GeneralItemSelector; endFlag and lastId are kept. A
     * null page gives null.
     */
    public static <T> ListDataResult<Selector> toListDataResult(T result) {
        // A result that is not a ListDataResult throws ClassCastException here. The element type
        // is unchecked, so a wrong element type only fails when page.get(i) is used in the loop.
        ListDataResult<DataManager> page = (ListDataResult<DataManager>) result;
        if (page == null) {
            return null;
        }
        ListDataResult<Selector> selectors = new ListDataResult<>();
        for (int i = 0; i < page.size(); i++) {
            // Items are converted one by one in order, so the output keeps the page's size and
            // positions. For example, a page of 20 items gives 20 selectors at the same indexes.
            selectors.add(page.get(i).fetchData(GeneralItemSelector.class));
        }
        // The paging markers are copied unchanged, so a caller that pages by lastId and endFlag
        // sees the same values as on the raw page.
        selectors.endFlag = page.endFlag;
        selectors.lastId = page.lastId;
        return selectors;
    }

    /**
     * The data at a data source URL, such as a picker's category or size tree.
     */
    public static UseCaseProxy<String, DataProxy.LoadActionParameter, DataManager> createUrlProxy(final String url) {
        return new UseCaseProxy<String, DataProxy.LoadActionParameter, DataManager>() {
            @Override
            protected UseCase createUseCase(String id, DataProxy.LoadActionParameter action) {
                return new DataSourceInteractor(CommonServices.getThreadExecutor(), CommonServices.getPostExecutionThread(), CommonServices.getRepository(), url);
            }
        };
    }

    /**
     * Same shape as createUrlProxy, except it loads DonationInfoInteractor for the captured
     * donationId.
     */
    public static UseCaseProxy<String, DataProxy.LoadActionParameter, DataManager> createDonationSource(final String donationId) {
        return new UseCaseProxy<String, DataProxy.LoadActionParameter, DataManager>() {
            @Override
            protected UseCase createUseCase(String id, DataProxy.LoadActionParameter action) {
                return new DonationInfoInteractor(CommonServices.getThreadExecutor(), CommonServices.getPostExecutionThread(), CommonServices.getRepository(), donationId);
            }
        };
    }

    /**
     * Same shape again, loading CharityEventDetailInfoInteractor for the captured eventId.
     */
    public static UseCaseProxy<String, DataProxy.LoadActionParameter, DataManager> createEventProxy(final String eventId) {
        return new UseCaseProxy<String, DataProxy.LoadActionParameter, DataManager>() {
            @Override
            protected UseCase createUseCase(String id, DataProxy.LoadActionParameter action) {
                return new CharityEventDetailInfoInteractor(CommonServices.getThreadExecutor(), CommonServices.getPostExecutionThread(), CommonServices.getRepository(), eventId);
            }
        };
    }
}
