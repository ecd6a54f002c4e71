/*
 * Declares the HTTP endpoints as a Retrofit interface whose methods return RxJava Observables.
 * ApiServiceImpl obtains a generated proxy of this same interface and delegates to it. Each
 * relative path such as "Donation.getEventInfo" is resolved against the proxy's base URL. Every
 * argument, POST methods included, goes into the query string because only @Query and @Path
 * annotations are used, never body or field ones.
 */
package com.norveno.data.network.api;

import com.jalsaria.kongbase.data.GeneralItem;
import com.google.gson.JsonElement;
import com.norveno.domain.model.ListDataResult;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface ApiService {

    /**
     * Unlike most endpoints, which return raw JsonElement, this one expects the converter to build
     * a GeneralItem directly.
     */
    @GET(value = "Audit.getNewAuditAd")
    Observable<GeneralItem> getNewAuditAd();

    @POST(value = "Audit.AuditAd")
    Observable<String> auditAd(@Query(value = "adId") String adId, @Query(value = "result") int result);

    @GET(value = "WeChat.getWithdrawInfo")
    Observable<JsonElement> getWithdrawInfo();

    @POST(value = "WeChat.withdrawInApp")
    Observable<JsonElement> withdraw(@Query(value = "money") long amount);

    @POST(value = "Auth.withdrawBind")
    Observable<JsonElement> bindWithdrawAccount(@Query(value = "code") String code);

    @POST(value = "Donation.createDonation")
    Observable<JsonElement> createDonation(@Query(value = "charityEventId") String charityEventId);

    @GET(value = "Donation.getEventInfo")
    Observable<JsonElement> getEventInfo(@Query(value = "charityEvent") String charityEvent);

    @GET(value = "Donation.getEventDonationList")
    Observable<ListDataResult<JsonElement>> getEventDonationList(@Query(value = "eventId") String eventId, @Query(value = "opts") String opts, @Query(value = "id") long id);

    @GET(value = "Donation.getEventList")
    Observable<ListDataResult<JsonElement>> getEventList(@Query(value = "opts") String opts, @Query(value = "id") long id);

    @GET(value = "Donation.getUserDonationList")
    Observable<ListDataResult<JsonElement>> getUserDonationList(@Query(value = "opts") String opts, @Query(value = "id") long id);

    @GET(value = "UserListingNew.getUserPublished")
    Observable<ListDataResult<JsonElement>> getUserPublished(@Query(value = "opts") String opts, @Query(value = "id") long id);

    @POST(value = "Donation.insertDonationItem")
    Observable<JsonElement> addDonationItem(@Query(value = "donationId") long donationId, @Query(value = "desc") String desc, @Query(value = "images") String images);

    @POST(value = "Donation.updateDonationItem")
    Observable<JsonElement> updateDonationItem(@Query(value = "itemId") long itemId, @Query(value = "desc") String desc, @Query(value = "images") String images);

    @POST(value = "Donation.AdDonation")
    Observable<JsonElement> adDonation(@Query(value = "ids") String ids, @Query(value = "donationId") long donationId);

    @POST(value = "Donation.confirmDonation")
    Observable<JsonElement> confirmDonation(@Query(value = "ids") String ids, @Query(value = "message") String message, @Query(value = "donationId") long donationId);

    @GET(value = "Donation.getDonationInfo")
    Observable<JsonElement> getDonationInfo(@Query(value = "donationId") String donationId);

    @GET(value = "Audit.getUserStatistics")
    Observable<JsonElement> getUserStatistics();

    // 通用接口：把 Path 放到 url 里面
    @GET(value = "{path}")
    Observable<JsonElement> getByPath(@Path(value = "path") String path);
}
