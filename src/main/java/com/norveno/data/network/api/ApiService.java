package com.norveno.data.network.api;

import com.jalsaria.kongbase.data.GeneralItem;
import com.google.gson.k;
import com.norveno.domain.model.ListDataResult;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.b_2;

/**
 * Retrofit declarations. Each path is resolved against the base URL, and every parameter goes out
 * as a query string, including on POST. The generic path endpoint is called with an empty path by
 * ApiServiceImpl, so the request targets the base URL itself.
 */
public interface ApiService {

    @GET(value = "Audit.getNewAuditAd")
    b_2<GeneralItem> getNewAuditAd();

    @POST(value = "Audit.AuditAd")
    b_2<String> auditAd(@Query(value = "adId") String adId, @Query(value = "result") int result);

    @GET(value = "WeChat.getWithdrawInfo")
    b_2<k> getWithdrawInfo();

    @POST(value = "WeChat.withdrawInApp")
    b_2<k> withdraw(@Query(value = "money") long amount);

    @POST(value = "Auth.withdrawBind")
    b_2<k> bindWithdrawAccount(@Query(value = "code") String code);

    @POST(value = "Donation.createDonation")
    b_2<k> createDonation(@Query(value = "charityEventId") String charityEventId);

    @GET(value = "Donation.getEventInfo")
    b_2<k> getEventInfo(@Query(value = "charityEvent") String charityEvent);

    /**
     * The list endpoints share the same opts and id query parameters; each result is wrapped in
     * ListDataResult.
     */
    @GET(value = "Donation.getEventDonationList")
    b_2<ListDataResult<k>> getEventDonationList(@Query(value = "eventId") String eventId, @Query(value = "opts") String opts, @Query(value = "id") long id);

    @GET(value = "Donation.getEventList")
    b_2<ListDataResult<k>> getEventList(@Query(value = "opts") String opts, @Query(value = "id") long id);

    @GET(value = "Donation.getUserDonationList")
    b_2<ListDataResult<k>> getUserDonationList(@Query(value = "opts") String opts, @Query(value = "id") long id);

    @GET(value = "UserListingNew.getUserPublished")
    b_2<ListDataResult<k>> getUserPublished(@Query(value = "opts") String opts, @Query(value = "id") long id);

    @POST(value = "Donation.insertDonationItem")
    b_2<k> addDonationItem(@Query(value = "donationId") long donationId, @Query(value = "desc") String desc, @Query(value = "images") String images);

    @POST(value = "Donation.updateDonationItem")
    b_2<k> updateDonationItem(@Query(value = "itemId") long itemId, @Query(value = "desc") String desc, @Query(value = "images") String images);

    @POST(value = "Donation.AdDonation")
    b_2<k> adDonation(@Query(value = "ids") String ids, @Query(value = "donationId") long donationId);

    @POST(value = "Donation.confirmDonation")
    b_2<k> confirmDonation(@Query(value = "ids") String ids, @Query(value = "message") String message, @Query(value = "donationId") long donationId);

    @GET(value = "Donation.getDonationInfo")
    b_2<k> getDonationInfo(@Query(value = "donationId") String donationId);

    @GET(value = "Audit.getUserStatistics")
    b_2<k> getUserStatistics();

    // 通用接口：把 Path 放到 url 里面
    @GET(value = "{path}")
    b_2<k> getByPath(@Path(value = "path") String path);
}
