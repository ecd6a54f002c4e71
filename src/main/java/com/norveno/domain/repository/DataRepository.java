/*
 * Declares the data access the interactors build on. Every method returns an rx Observable, and
 * list calls page by a page size and the last loaded id. uploadImages and setAuditStatus feed
 * chained calls in the post-donation and audit use cases.
 */
package com.norveno.domain.repository;

import com.norveno.domain.model.BxImageModel;
import com.norveno.domain.model.DataManager;
import com.norveno.domain.model.GeneralItemModel;
import com.norveno.domain.model.ListDataResult;

import java.util.List;

import rx.Observable;

public interface DataRepository {
    /**
     * Paged calls take pageSize first and lastId second; CharityEventDetailInteractor passes
     * lastId 0 for the first page.
     */
    Observable<ListDataResult<DataManager>> getCharityEventList(int pageSize, long lastId);
    Observable<DataManager> getCharityEventDetailInfo(String charityEventId);
    Observable<ListDataResult<DataManager>> getEventDonationList(String charityEventId, int pageSize, long lastId);
    Observable<DataManager> getDataSourceInfo(String dataSourceUrl);
    Observable<DataManager> getDonationInfo(String donationId);
    Observable<ListDataResult<DataManager>> getMyPublicBenefitList(int pageSize, long lastId);
    Observable<ListDataResult<DataManager>> getUserPublishedList(int pageSize, long lastId);
    Observable<DataManager> getDonationIdByEvent(String charityEventId);
    Observable<DataManager> getWithdrawInfo();
    Observable<DataManager> getItemDetail(String ids, String message, long itemId);
    Observable<DataManager> updateDonationDesc(long donationId, String donateDesc);
    /**
     * PostDonateInteractor passes each emitted String on as the media or preview URL argument.
     */
    Observable<String> uploadImages(List<BxImageModel> folderPath);
    Observable<DataManager> updateDonation(long itemId, String donateDesc, String factMediaUrlArr);
    Observable<DataManager> updateDonationImage(long itemId, String desc, String previewUrl);
    Observable<GeneralItemModel> getNewAuditAd();
    Observable<GeneralItemModel> getNextAuditAd();
    Observable<DataManager> getDonationByKey(String code);
    /**
     * AuditInteractor ignores the emitted Boolean and fetches a new ad after each emission.
     */
    Observable<Boolean> setAuditStatus(String adId, boolean status);
    Observable<DataManager> getDataById(long money);
}
