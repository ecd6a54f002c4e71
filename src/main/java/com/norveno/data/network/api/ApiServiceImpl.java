/*
 * Implements ApiService by forwarding each call to a Retrofit proxy of the same interface. The
 * constructor creates that proxy once through RetrofitFactory, using the HTTP client of the shared
 * ApiClient from ApiClientHolder and the host URL from JalsariaGiftHost. ApiClientHolder's builder
 * registers ApiResponseInterceptor, whose rewritten responses and 401 errors ApiSubscriber
 * expects. The returned Observables are cold: Retrofit's RxJava adapter sends a request only when
 * something subscribes, once per subscription. getByPath is the exception, building a fresh proxy
 * on every call.
 */
package com.norveno.data.network.api;

import android.content.Context;

import com.jalsaria.kongbase.bxnetwork.BaseApiClient;
import com.jalsaria.kongbase.bxnetwork.internal.JalsariaGiftHost;
import com.jalsaria.kongbase.data.GeneralItem;
import com.google.gson.JsonElement;
import com.norveno.data.network2.ApiClientHolder;
import com.norveno.data.network.RetrofitFactory;
import com.norveno.domain.model.ListDataResult;

import rx.Observable;

public class ApiServiceImpl implements ApiService {
    /**
     * Assigned only in the constructor and reused by every method except getByPath.
     */
    private ApiService service;

    public ApiServiceImpl(Context context) {
        Class<ApiService> classz = ApiService.class;
        // This URL becomes the base against which all the relative endpoint paths in ApiService
        // resolve.
        String url = JalsariaGiftHost.getInstance().getUrl("");
        // The proxy uses the OkHttp client of the shared ApiClient, so these requests pass through
        // whatever interceptors and cache that client was configured with.
        service = RetrofitFactory.createService(classz, ApiClientHolder.getClient().getHttpClient(), url);
    }

    @Override
    public Observable<GeneralItem> getNewAuditAd() {
        // This and the following methods up to getUserStatistics pass their arguments through
        // unchanged, so query names and HTTP methods come only from the annotations on ApiService.
        return service.getNewAuditAd();
    }

    @Override
    public Observable<String> auditAd(String adId, int result) {
        return service.auditAd(adId, result);
    }

    @Override
    public Observable<JsonElement> getWithdrawInfo() {
        return service.getWithdrawInfo();
    }

    @Override
    public Observable<JsonElement> withdraw(long amount) {
        return service.withdraw(amount);
    }

    @Override
    public Observable<JsonElement> bindWithdrawAccount(String code) {
        return service.bindWithdrawAccount(code);
    }

    @Override
    public Observable<JsonElement> createDonation(String charityEventId) {
        return service.createDonation(charityEventId);
    }

    @Override
    public Observable<JsonElement> getEventInfo(String charityEvent) {
        return service.getEventInfo(charityEvent);
    }

    @Override
    public Observable<ListDataResult<JsonElement>> getEventDonationList(String eventId, String opts, long id) {
        return service.getEventDonationList(eventId, opts, id);
    }

    @Override
    public Observable<ListDataResult<JsonElement>> getEventList(String opts, long id) {
        return service.getEventList(opts, id);
    }

    @Override
    public Observable<ListDataResult<JsonElement>> getUserDonationList(String opts, long id) {
        return service.getUserDonationList(opts, id);
    }

    @Override
    public Observable<ListDataResult<JsonElement>> getUserPublished(String opts, long id) {
        return service.getUserPublished(opts, id);
    }

    @Override
    public Observable<JsonElement> addDonationItem(long donationId, String desc, String images) {
        return service.addDonationItem(donationId, desc, images);
    }

    @Override
    public Observable<JsonElement> updateDonationItem(long itemId, String desc, String images) {
        return service.updateDonationItem(itemId, desc, images);
    }

    @Override
    public Observable<JsonElement> adDonation(String ids, long donationId) {
        return service.adDonation(ids, donationId);
    }

    @Override
    public Observable<JsonElement> confirmDonation(String ids, String message, long donationId) {
        return service.confirmDonation(ids, message, donationId);
    }

    @Override
    public Observable<JsonElement> getDonationInfo(String donationId) {
        return service.getDonationInfo(donationId);
    }

    @Override
    public Observable<JsonElement> getUserStatistics() {
        return service.getUserStatistics();
    }

    @Override
    public Observable<JsonElement> getByPath(String path) {
        // Builds a new proxy per call with path as its base URL, and uses BaseApiClient's HTTP
        // client rather than the ApiClientHolder client behind the field. The local variable
        // shadows the field.
        ApiService service = RetrofitFactory.createService(ApiService.class, BaseApiClient.getClient().getHttpClient(), path);
        // An empty @Path value leaves the relative URL empty, so the GET targets the base URL
        // itself.
        return service.getByPath("");
    }
}
